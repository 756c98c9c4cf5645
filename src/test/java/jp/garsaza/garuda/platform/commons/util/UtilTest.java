/*
 * Tests Launcher and XmlUtil. The launcher test starts a real printf process in a temporary
 * folder, so it relies on a printf program being on the path. It checks how the command line is
 * split into arguments, and expects a SystemException when the working directory given is a plain
 * file. The XML tests check the messages for a missing tag and for an empty tag. They also parse
 * the same document from four threads at once, so any parser state shared between calls would show
 * up as a wrong id or an exception.
 */
package jp.garsaza.garuda.platform.commons.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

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
        // The expected arguments are %s|, a, "b c" and d. printf repeats its format once per
        // argument, which gives a|b c|d|. The double space before d must not produce an empty
        // argument; if it did, the output would gain an extra "|".
        Process p = new Launcher("printf %s| a \"b c\"  d", tmp.getRoot().getPath()).start();
        assertEquals("a|b c|d|", new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        try {
            // The second argument must be a directory. A regular file must make the constructor
            // itself throw, before start is ever called.
            new Launcher("true", tmp.newFile("plain").getPath());
            fail();
        } catch (SystemException expected) {
        }
    }

    @Test
    public void xmlLookupsReportAbsentAndEmptyTags() throws Exception {
        Element root = XmlUtil.getRootElement(XmlUtil.parseXml("<gadget><id>g1</id><name/></gadget>"), "gadget");
        assertEquals("g1", XmlUtil.getValueByTagName(root, "id"));
        // An absent tag gives "icon is null.", while <name/>, which is present but has no text,
        // gives "name has error.", so the two messages tell the cases apart.
        assertEquals("icon is null.", error(root, "icon"));
        assertEquals("name has error.", error(root, "name"));
        try {
            // getFirstElementByTagName reports the same absent tag with a message of its own.
            XmlUtil.getFirstElementByTagName(root, "icon");
            fail();
        } catch (SystemException e) {
            assertEquals("icon is absent.", e.getMessage());
        }
    }

    @Test
    public void xmlParsesOnSeveralThreadsAtOnce() throws Exception {
        StringBuilder xml = new StringBuilder("<gadget>");
        // Two hundred item elements come before id, so each parse does some work and the threads
        // are likely to overlap.
        for (int i = 0; i < 200; i++) {
            xml.append("<item>").append(i).append("</item>");
        }
        String text = xml.append("<id>g1</id></gadget>").toString();
        ExecutorService pool = Executors.newFixedThreadPool(4);
        try {
            List<Future<String>> ids = new ArrayList<Future<String>>();
            // 400 tasks share 4 threads, and each task parses the whole text from scratch and then
            // looks up id.
            for (int i = 0; i < 400; i++) {
                ids.add(pool.submit(() -> XmlUtil.getValueByTagName(
                        XmlUtil.getRootElement(XmlUtil.parseXml(text), "gadget"), "id")));
            }
            for (Future<String> id : ids) {
                // get rethrows any exception from a task wrapped in an ExecutionException, so a
                // failed parse fails the test as surely as a wrong value does.
                assertEquals("g1", id.get());
            }
        } finally {
            pool.shutdown();
        }
    }

    /**
     * Returns the SystemException message for the tag, or null if the lookup succeeds.
     */
    private static String error(Element root, String tag) {
        try {
            XmlUtil.getValueByTagName(root, tag);
            return null;
        } catch (SystemException e) {
            return e.getMessage();
        }
    }
}
