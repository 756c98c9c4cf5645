package jp.garsaza.garuda.platform.commons.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;

import jp.garsaza.garuda.platform.commons.exception.SystemException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;

public class UtilTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void launcherSplitsOnSpacesAndKeepsQuotedText() throws Exception {
        Process p = new Launcher("printf %s| a \"b c\"  d", tmp.getRoot().getPath()).start();
        assertEquals("a|b c|d|", new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        try {
            new Launcher("true", tmp.newFile("plain").getPath());
            fail();
        } catch (SystemException expected) {
        }
    }

    @Test
    public void xmlLookupsReportAbsentAndEmptyTags() throws Exception {
        Element root = XmlUtil.getRootElement(XmlUtil.parseXml("<gadget><id>g1</id><name/></gadget>"), "gadget");
        assertEquals("g1", XmlUtil.getValueByTagName(root, "id"));
        assertEquals("icon is null.", error(root, "icon"));
        assertEquals("name has error.", error(root, "name"));
        try {
            XmlUtil.getFirstElementByTagName(root, "icon");
            fail();
        } catch (SystemException e) {
            assertEquals("icon is absent.", e.getMessage());
        }
    }

    private static String error(Element root, String tag) {
        try {
            XmlUtil.getValueByTagName(root, tag);
            return null;
        } catch (SystemException e) {
            return e.getMessage();
        }
    }
}
