/*
 * Shows a translucent overlay over a frame, with the control panel docked on its right and an
 * optional help image panel on its left. The show and hide methods pass the request to the control
 * panel and switch this component's own visibility. Clicking the translucent area, or pressing
 * Ctrl+Alt+G, also toggles it. addHelpPanel builds the help panel once, and Alt+H toggles it.
 * While help is shown, the parent frame is fitted to the image and cannot be resized; hiding help
 * restores the frame size saved beforehand.
 */
package jp.garsaza.garuda.backend.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import jp.garsaza.garuda.backend.POJOs.CompatibleGadgetDetails;

public class GarudaGlassPanel extends JComponent {

    // translucent part panel.
    private JPanel emptyPanel = new JPanel() {

        @Override
        protected void paintComponent(Graphics g) {
            // Only the clip rectangle is filled, so each repaint covers just the damaged area with
            // 50% white.
            Rectangle clip = g.getClipBounds();
            g.setColor(new Color(1.0f, 1.0f, 1.0f, 0.5f));
            g.fillRect(clip.x, clip.y, clip.width, clip.height);
        }

    };

    // The Control panel itself.
    private GarudaControlPanel controlPanel;
    private HelpOverlayPanel helpPanel;

    private JFrame parentFrame;

    public GarudaGlassPanel(GarudaControlPanel controlPanel,
            JFrame parentFrame) {
        this.parentFrame = parentFrame;
        setLayout(new BorderLayout());
        // Add the translucent part panel.
        add(emptyPanel, BorderLayout.CENTER);
        // add the control panel.
        this.controlPanel = controlPanel;
        add(controlPanel, BorderLayout.EAST);
        // Clicks on the translucent area close the whole overlay, including any visible help
        // panel.
        emptyPanel.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent evt) {
                hidePanel();
            }
        });
    }

    /**
     * Call this only after the panel has been added to a parent that is a JComponent, or the cast
     * below fails. Both keystrokes are registered with onKeyRelease true, so they fire when the
     * key is released.
     */
    public void setKeyboardListeners() {
        final Action toggleOverlay = new AbstractAction() {

            public void actionPerformed(ActionEvent e) {
                // The toggle passes a null gadget list, as the no-argument showPanel does.
                if (!isVisible()) {
                    showPanel(null);
                } else {
                    hidePanel();
                }
            }
        };
        ((JComponent)this.getParent()).registerKeyboardAction(toggleOverlay,
                KeyStroke.getKeyStroke(KeyEvent.VK_G,
                InputEvent.CTRL_DOWN_MASK | InputEvent.ALT_DOWN_MASK, true),
                JComponent.WHEN_IN_FOCUSED_WINDOW);
        final Action toggleHelp = new AbstractAction() {

            public void actionPerformed(ActionEvent e) {
                System.out.println("help");
                // The else branch also runs when no help panel exists; hideHelpPanel then only
                // restores the frame and hides this overlay.
                if (helpPanel != null && !helpPanel.isVisible()) {
                    showHelpPanel();
                } else {
                    hideHelpPanel();
                }
            }
        };
        ((JComponent)this.getParent()).registerKeyboardAction(toggleHelp,
                KeyStroke.getKeyStroke(KeyEvent.VK_H,
                InputEvent.ALT_DOWN_MASK, true),
                JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    public void showPanel(List<CompatibleGadgetDetails> gadgetList) {
        setVisible(true);
        controlPanel.showPanel(gadgetList);
    }

    public void showPanel() {
        setVisible(true);
        controlPanel.showPanel(null);
    }

    public void showPanelNotInOutbound() {
        setVisible(true);
        controlPanel.showPanelNotInOutbound();
    }

    /**
     * The help panel is closed before this overlay is hidden, so the frame gets its saved size and
     * can be resized again.
     */
    public void hidePanel() {
        controlPanel.hidePanel();
        if (helpPanel != null && helpPanel.isVisible()) {
            hideHelpPanel();
        }
        setVisible(false);
    }

    /**
     * The help panel is built once; later calls return it and ignore their arguments. A null
     * stream, or one that cannot be read, returns null and changes nothing.
     */
    public HelpOverlayPanel addHelpPanel(InputStream imageStream,
            final JFrame parentFrame) {
        if (helpPanel != null) {
            return helpPanel;
        }
        if (imageStream == null) {
            return null;
        }
        try {
            helpPanel = new HelpOverlayPanel(controlPanel.getBackend(),
                    new ImageIcon(ImageIO.read(imageStream)), this);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // parentFrame is replaced only after the image loads successfully; a failed load keeps the
        // frame given to the constructor.
        this.setParentFrame(parentFrame);
        // Help goes in the WEST region, beside the translucent centre and the control panel in the
        // east.
        add(helpPanel, BorderLayout.WEST);
        return helpPanel;
    }

    public void showHelpPanel() {
        if (helpPanel != null && !helpPanel.isVisible()) {
            // adjust frame size for the image size.
            Insets frameInsets = getParentFrame().getInsets();
            Dimension imageDimension = helpPanel.getImageDimensionForFrame();
            // The current frame size is stored before resizing, so hideHelpPanel can put it back.
            helpPanel.setFrameDimension(getParentFrame().getSize());
            parentFrame.setSize(new Dimension(imageDimension.width
                    + frameInsets.left, imageDimension.height
                    + frameInsets.top));
            parentFrame.setResizable(false);
            helpPanel.setVisible(true);
            setVisible(true);
        }
    }

    public void hideHelpPanel() {
        if (parentFrame != null) {
            parentFrame.setResizable(true);
            // The size is restored only if showHelpPanel has stored one; otherwise the frame keeps
            // its current size.
            if (helpPanel != null && helpPanel.getFrameDimension() != null) {
                parentFrame.setSize(helpPanel.getFrameDimension());
            }
            parentFrame.setVisible(true);
        }
        if (helpPanel != null) {
            helpPanel.setVisible(false);
        }
        setVisible(false);
    }

    /**
     * @return Returns the parentFrame.
     */
    public JFrame getParentFrame() {
        return parentFrame;
    }

    /**
     * @param parentFrame The parentFrame to set.
     */
    public void setParentFrame(JFrame parentFrame) {
        this.parentFrame = parentFrame;
    }
}
