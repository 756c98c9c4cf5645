/*
 * Checks the glass-pane overlay's key and mouse behaviour in a real, visible JFrame: Ctrl+Alt+G
 * toggles the overlay, a click on its first child hides it, and Alt+H shows a help panel built
 * from a PNG stream. All Swing work runs on the event thread through invokeAndWait, so each
 * assertion sees the state after the event has been handled. Closing help through its close icon,
 * or hiding the overlay while help is up, must also hide help, make the frame resizable again and
 * leave it at 500 x 300.
 */
package jp.garsaza.garuda.backend.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** The overlay in a shown JFrame (run under xvfb-run), driven by key and mouse events. */
public class GarudaGlassPanelTest {

	/**
	 * These fields are set on the event thread inside invokeAndWait and read on the test thread
	 * afterwards; invokeAndWait returning orders those accesses.
	 */
	private JFrame frame;
	private GarudaGlassPanel overlay;
	private HelpOverlayPanel help;

	@Test
	public void keysAndClicksShowAndHideTheOverlayAndItsHelp() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			frame = new JFrame("overlay");
			// The control panel is built with null, and setKeyboardListeners installs the bindings
			// that key fires below.
			overlay = new GarudaGlassPanel(new GarudaControlPanel(null), frame);
			frame.setGlassPane(overlay);
			overlay.setKeyboardListeners();
			frame.setSize(500, 300);
			frame.setVisible(true);
		});
		try {
			assertFalse(overlay.isVisible());
			key(KeyEvent.VK_G, InputEvent.CTRL_DOWN_MASK | InputEvent.ALT_DOWN_MASK);
			assertTrue(overlay.isVisible());
			key(KeyEvent.VK_G, InputEvent.CTRL_DOWN_MASK | InputEvent.ALT_DOWN_MASK);
			assertFalse(overlay.isVisible());

			key(KeyEvent.VK_G, InputEvent.CTRL_DOWN_MASK | InputEvent.ALT_DOWN_MASK);
			// Clicking the overlay's first child hides the overlay without a key press.
			click(overlay.getComponent(0)); // the translucent area
			assertFalse(overlay.isVisible());

			ByteArrayOutputStream png = new ByteArrayOutputStream();
			// A blank 320 x 200 RGB image encoded to PNG in memory serves as the help picture, so
			// no image file is needed.
			ImageIO.write(new BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB), "png", png);
			SwingUtilities.invokeAndWait(() -> help = overlay.addHelpPanel(new ByteArrayInputStream(png.toByteArray()), frame));
			key(KeyEvent.VK_H, InputEvent.ALT_DOWN_MASK);
			assertTrue(help.isVisible() && overlay.isVisible());
			// While help is shown the frame cannot be resized; closing help turns this back on.
			assertFalse(frame.isResizable());
			// The help panel's first child is a layered pane, and the close icon is the first
			// component in its layer 1.
			JLayeredPane image = (JLayeredPane) help.getComponent(0);
			click(image.getComponentsInLayer(1)[0]); // the close icon
			assertFalse(help.isVisible() || overlay.isVisible());
			assertTrue(frame.isResizable());
			waitForSize(new Dimension(500, 300)); // the display applies the restored size late

			key(KeyEvent.VK_H, InputEvent.ALT_DOWN_MASK);
			key(KeyEvent.VK_G, InputEvent.CTRL_DOWN_MASK | InputEvent.ALT_DOWN_MASK); // the overlay off, help with it
			assertFalse(help.isVisible() || overlay.isVisible());
			assertTrue(frame.isResizable());
			assertEquals(new Dimension(500, 300), frame.getSize());
		} finally {
			SwingUtilities.invokeAndWait(() -> frame.dispose());
		}
	}

	/** Releases the key with these modifiers in the frame, as the bindings fire on release. */
	private void key(int code, int modifiers) throws Exception {
		// processKeyBindings returns true only when a binding handled the event, so the assert
		// also catches a key combination with no binding.
		SwingUtilities.invokeAndWait(() -> assertEquals(true, SwingUtilities.processKeyBindings(new KeyEvent(
				frame.getRootPane(), KeyEvent.KEY_RELEASED, System.currentTimeMillis(), modifiers, code,
				KeyEvent.CHAR_UNDEFINED))));
	}

	/** Waits up to 3 s for the display to report the frame at this size. */
	private void waitForSize(Dimension size) throws Exception {
		Dimension[] now = new Dimension[1];
		// Polls up to 60 times at 50 ms; if the size never matches it returns quietly, leaving the
		// later assertEquals to fail.
		for (int i = 0; i < 60 && !size.equals(now[0]); i++) {
			Toolkit.getDefaultToolkit().sync();
			Thread.sleep(50);
			// A one-element array lets the lambda store a result the loop can read, as a lambda
			// cannot assign a local variable.
			SwingUtilities.invokeAndWait(() -> now[0] = frame.getSize());
		}
	}

	private static void click(Component target) throws Exception {
		// A MOUSE_CLICKED event at (5, 5) with click count 1 and no modifiers is dispatched
		// straight to the component, not through the screen.
		SwingUtilities.invokeAndWait(() -> target.dispatchEvent(new MouseEvent(target, MouseEvent.MOUSE_CLICKED,
				System.currentTimeMillis(), 0, 5, 5, 1, false)));
	}
}
