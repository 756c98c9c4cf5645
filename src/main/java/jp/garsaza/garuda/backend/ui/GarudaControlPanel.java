/*
 * A panel 220 pixels wide whose list shows gadget names or a single explanatory line. Each show
 * call clears the shared list model, refills it and makes the panel visible, and the JList redraws
 * from that model.
 */
package jp.garsaza.garuda.backend.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import jp.garsaza.garuda.backend.GarudaBackend;
import jp.garsaza.garuda.backend.POJOs.CompatibleGadgetDetails;

/**
 * The overlay's east side: the names of the compatible gadgets, or one line saying why there are
 * none.
 */
public class GarudaControlPanel extends JPanel {

    public static final Color PANEL_BGROUND = new Color(0.9f, 0.9f, 0.9f);

    private GarudaBackend backend;
    /**
     * The JList reads directly from this model. Like any Swing model, it must be changed on the
     * event thread, which is why the example gadget posts its show calls with invokeLater.
     */
    private DefaultListModel<String> lines = new DefaultListModel<String>();

    public GarudaControlPanel(GarudaBackend backend) {
        this.backend = backend;
        setBackground(PANEL_BGROUND);
        setLayout(new BorderLayout());
        // A height of 0 leaves the height to the parent's layout, so only the width is fixed.
        setPreferredSize(new Dimension(220, 0));
        JList<String> list = new JList<String>(lines);
        list.setBackground(PANEL_BGROUND);
        add(new JScrollPane(list), BorderLayout.CENTER);
    }

    public GarudaBackend getBackend() {
        return backend;
    }

    public void showPanel(List<CompatibleGadgetDetails> gadgets) {
        lines.clear();
        // A null list and an empty list both produce the same single line.
        if (gadgets == null || gadgets.isEmpty()) {
            lines.addElement("No compatible gadgets.");
        } else {
            for (CompatibleGadgetDetails gadget : gadgets) {
                // Only names are listed. Two gadgets with the same name appear twice, and a null
                // name adds a null entry.
                lines.addElement(gadget.getName());
            }
        }
        setVisible(true);
    }

    public void showPanelNotInOutbound() {
        lines.clear();
        lines.addElement("The file is not in the outbound list.");
        setVisible(true);
    }

    public void hidePanel() {
        setVisible(false);
    }
}
