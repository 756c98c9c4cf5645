/*
 * Checks two things about GadgetConfig: how compatible software is looked up by id and version,
 * and how its icons are loaded. The software test adds three entries, two of them with the same id
 * and version, and expects the first one added to come back for that pair. The icon test loads the
 * 32-pixel icon from a real PNG file and expects it to be cached. It then expects a 16-pixel path
 * that names no file to fall back to that 32-pixel image. The PNG files are written into a
 * temporary folder that is made for each test.
 */
package jp.garsaza.garuda.platform.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GadgetConfigTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void compatibleSoftwareIsFoundByIdAndVersion() {
        GadgetConfig gadget = new GadgetConfig();
        Software first = software("a", "1");
        gadget.addCompatibleSoftware(first);
        gadget.addCompatibleSoftware(software("a", "2"));
        // This duplicates the first pair, and the assertSame below expects the lookup to return
        // the earlier instance rather than this one.
        gadget.addCompatibleSoftware(software("a", "1"));
        assertSame(first, gadget.getCompatibleSoftware("a", "1"));
        assertEquals("2", gadget.getCompatibleSoftware("a", "2").getVersion());
        // An id that was never added must give null, not an exception.
        assertNull(gadget.getCompatibleSoftware("b", "1"));
    }

    private static Software software(String id, String version) {
        Software software = new Software();
        software.setId(id);
        software.setVersion(version);
        return software;
    }

    @Test
    public void iconsComeFromTheirFilesOrFromAnotherSize() throws Exception {
        // SWT images need a Display. Disposing it in finally releases its native resources even
        // when an assertion fails.
        Display display = new Display();
        try {
            GadgetConfig gadget = new GadgetConfig();
            gadget.setId("viewer");
            gadget.setVersion("1");
            gadget.setIcon32Path(png(32));
            Image icon32 = gadget.getIcon32();
            assertEquals(32, icon32.getBounds().width);
            // A second call must return the same Image object, so the icon is read once and then
            // kept.
            assertSame(icon32, gadget.getIcon32());

            // png(16) still writes 16.png, but the replace turns the path into one that ends in
            // "null" in the same folder, for example /tmp/junit1/16.png becomes /tmp/junit1/null.
            // No file exists there, so the 32-pixel image is expected in its place.
            gadget.setIcon16Path(png(16).replace("16.png", "null"));
            assertSame(icon32, gadget.getIcon16());
        } finally {
            display.dispose();
        }
    }

    private String png(int size) throws Exception {
        File file = new File(tmp.getRoot(), size + ".png");
        // A blank RGB image of size by size pixels is enough, because only the width is checked.
        ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), "png", file);
        return file.getPath();
    }
}
