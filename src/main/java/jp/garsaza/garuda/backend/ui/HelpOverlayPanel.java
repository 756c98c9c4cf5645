/*
 * Shows a help image in a half-transparent panel. A layered pane stacks the image, a close icon
 * above it, and a "Don't show on startup" checkbox on top. All child bounds are absolute and
 * computed from the image size at construction. The close icon hands control back to the owning
 * glass panel's hideHelpPanel. The panel also holds the frame size that the glass panel saves
 * before fitting the frame to the image.
 */
package jp.garsaza.garuda.backend.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

import jp.garsaza.garuda.backend.GarudaBackend;

public class HelpOverlayPanel extends JPanel {

    private JLabel imageLabel;
    private JLabel closeLabel;
    private JCheckBox dontShowCheckBox;
    private ImageIcon helpImage;
    private JLayeredPane layeredImagePanel;
    private GarudaGlassPanel parentGlassPanel;
    private Dimension frameDimension = null;
    private ImageIcon initialImage;

    public HelpOverlayPanel(GarudaBackend backend,
            ImageIcon backgroundImage, GarudaGlassPanel parentGlassPanel) {
        this.helpImage = backgroundImage;
        this.parentGlassPanel = parentGlassPanel;
        this.initialImage = backgroundImage;
        initComponents();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        // 50% transparent dark grey; the checkbox uses the same colour so it blends with the
        // panel.
        setBackground(new Color(0.278f, 0.275f, 0.267f, 0.5f));
        setOpaque(true);
        // The panel starts hidden; GarudaGlassPanel.showHelpPanel makes it visible.
        setVisible(false);

        layeredImagePanel = new JLayeredPane();
        layeredImagePanel.setBorder(new LineBorder(Color.black));
        // JLayeredPane has no layout manager, so this preferred size is what reserves room for the
        // absolutely placed children.
        layeredImagePanel.setPreferredSize(new Dimension(
                helpImage.getIconWidth(), helpImage.getIconHeight()));

        imageLabel = new JLabel("");
        // The empty handler still registers the label for mouse events, so clicks on the image are
        // delivered to it and do nothing.
        imageLabel.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent evt) {
            }
        });
        imageLabel.setIcon(helpImage);
        imageLabel.setOpaque(false);
        imageLabel.setHorizontalAlignment(JLabel.CENTER);
        imageLabel.setBounds(0, 0, helpImage.getIconWidth(),
                helpImage.getIconHeight());
        // Higher layer numbers paint above lower ones, so the close icon and checkbox are drawn
        // over the image.
        layeredImagePanel.add(imageLabel, new Integer(0));

        closeLabel = new JLabel("");
        closeLabel.setIcon(new ImageIcon(HelpOverlayPanel.class
                .getResource("/jp/garsaza/garuda/backend/images/" +
                "HelpOverlayClose.png")));
        // Example: for a 600-pixel-wide image the icon spans x 564 to 588, leaving 12 pixels at
        // the right edge; it sits 11 pixels from the top.
        closeLabel.setBounds(helpImage.getIconWidth() - 36, 11, 24, 24);
        closeLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        closeLabel.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent evt) {
                // hide panel
                parentGlassPanel.hideHelpPanel();
            }
        });
        layeredImagePanel.add(closeLabel, new Integer(1));

        dontShowCheckBox = new JCheckBox("Don't show on startup.");
        dontShowCheckBox.setFont(new Font("Tahoma", Font.BOLD, 11));
        dontShowCheckBox.setForeground(GarudaControlPanel.PANEL_BGROUND);
        dontShowCheckBox.setBackground(new Color(0.278f, 0.275f, 0.267f, 0.5f));
        // Example: for a 400-pixel-tall image the checkbox is placed at (30, 360) and is 160x24.
        dontShowCheckBox.setBounds(30, helpImage.getIconHeight() -
                40, 160, 24);

        layeredImagePanel.add(dontShowCheckBox, new Integer(2));
        setLayout(new BorderLayout());
        add(layeredImagePanel, BorderLayout.CENTER);
    }

    public void setFrameDimension(Dimension frameDimension) {
        this.frameDimension = frameDimension;
    }

    public Dimension getFrameDimension() {
        return this.frameDimension;
    }

    /**
     * This uses the image given at construction, not one set later by setOvelayingImage, so the
     * frame fitting stays based on the first image.
     */
    public Dimension getImageDimensionForFrame() {
        return new Dimension(initialImage.getIconWidth(),
                initialImage.getIconHeight());
    }

    /**
     * Only the icon changes; the preferred size and the close icon and checkbox positions still
     * follow the first image.
     */
    public void setOvelayingImage(ImageIcon image) {
        this.helpImage = image;
        this.imageLabel.setIcon(image);
    }
}
