/*
 * Tests how JSON messages are turned into protocol objects and handlers. Each message has a header
 * whose id names the protocol class, and a body given as raw JSON. JsonUtil.decode is expected to
 * pick the class from that id. It is expected to throw NetworkException for an unknown id, for
 * JSON that is not an object, and for cut-off text. SoftwareResponseHandlerFactory is given one
 * listener that implements both listener interfaces, and is expected to return a particular
 * handler class for each id. Handlers for requests then call the listener and keep its answer as
 * their response.
 */
package jp.garsaza.garuda.platform.software.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import jp.garsaza.garuda.platform.commons.exception.NetworkException;
import jp.garsaza.garuda.platform.commons.handler.Handler;
import jp.garsaza.garuda.platform.commons.protocol.c2s.LoadFileRequest;
import jp.garsaza.garuda.platform.commons.protocol.c2s.LoadGadgetRequest;
import jp.garsaza.garuda.platform.commons.protocol.c2s.LoadGadgetResponse;
import jp.garsaza.garuda.platform.commons.protocol.s2c.GetCompatibleSoftwareListResponse;
import jp.garsaza.garuda.platform.commons.protocol.s2c.GetLoadableSoftwaresResponse;
import jp.garsaza.garuda.platform.commons.protocol.s2c.RegisterSoftwareResponse;
import jp.garsaza.garuda.platform.commons.util.JsonUtil;

import org.junit.Test;

public class SoftwareMessageHandlingTest {

    /**
     * The id and body are pasted in without escaping, so body must already be valid JSON. For
     * example, message("X", "{}") gives {"header":{"id":"X"},"body":{}}.
     */
    private static String message(String id, String body) {
        return "{\"header\":{\"id\":\"" + id + "\"},\"body\":" + body + "}";
    }

    @Test
    public void decodeTakesTheClassNamedByTheHeader() throws Exception {
        assertTrue(JsonUtil.decode(message("LoadFileRequest", "{\"filePath\":\"/a\"}")) instanceof LoadFileRequest);
        assertTrue(JsonUtil.decode(message("LoadGadgetResponse", "{\"result\":\"Success\"}")) instanceof LoadGadgetResponse);
        assertTrue(JsonUtil.decode(message("RegisterSoftwareResponse", "{\"result\":\"Success\"}")) instanceof RegisterSoftwareResponse);
        // There are three kinds of bad input: an id with no matching class, a JSON array in place
        // of an object, and text that stops partway through.
        for (String bad : new String[] {message("NoSuchResponse", "{}"), "[1]", "{\"header\":"}) {
            try {
                JsonUtil.decode(bad);
                fail(bad);
            } catch (NetworkException expected) {
            }
        }
    }

    @Test
    public void factoryGivesEachMessageItsHandler() throws Exception {
        Listener listener = new Listener();
        SoftwareResponseHandlerFactory factory = new SoftwareResponseHandlerFactory(listener);
        String ok = "{\"result\":\"Success\"}";

        assertEquals(RegisterSoftwareResponseHandler.class, factory.get(message("RegisterSoftwareResponse", ok)).getClass());
        assertEquals(DeregisterFromGarudaRequestHandler.class, factory.get(message("DeregisterFromGarudaResponse", ok)).getClass());
        assertEquals(ActivateSoftwareResponseHandler.class, factory.get(message("ActivateSoftwareResponse", ok)).getClass());
        assertEquals(SentFileToSoftwareResponseHandler.class, factory.get(message("SentFileToSoftwareResponse", ok)).getClass());
        Handler list = factory.get(message("GetCompatibleSoftwareListResponse", "{\"result\":\"Success\",\"softwares\":[{\"id\":\"a\",\"version\":\"1\"}]}"));
        // handle passes the decoded response to the listener, which keeps it. The list read back
        // therefore holds the single entry from the body.
        list.handle();
        assertEquals("a", listener.softwares.getSoftwareList().get(0).getId());

        Handler load = factory.get(message("LoadFileRequest", "{\"filePath\":\"/a\",\"originSoftwareId\":\"o\"}"));
        load.handle();
        // The handler keeps the listener's answer, "loaded " followed by the file path, as the
        // result of its response.
        assertEquals("loaded /a", ((LoadFileHandler) load).getResponse().Result());
        Handler gadget = factory.get(message("LoadGadgetRequest", "{\"filePath\":\"/g\"}"));
        gadget.handle();
        assertEquals("gadget /g", ((LoadGadgetHandler) gadget).getResponse().Result());

        try {
            // The factory is expected to reject this id with NetworkException instead of returning
            // a handler.
            factory.get(message("DeregisterSoftwareResponse", ok));
            fail();
        } catch (NetworkException expected) {
        }
    }

    /**
     * One object acts as both the request listener and the response listener. It answers load
     * requests with a string built from the file path and records the last compatible-software
     * list. Its other methods do nothing.
     */
    private static class Listener implements SoftwareRequestListener, SoftwareResponseListener {
        GetCompatibleSoftwareListResponse softwares;

        public void protocolError(String message) {
        }
        public String loadFile(LoadFileRequest request) {
            return "loaded " + request.body.filePath;
        }
        public String loadGadget(LoadGadgetRequest request) {
            return "gadget " + request.body.filePath;
        }
        public void getCompatibleSoftwareList(GetCompatibleSoftwareListResponse response) {
            softwares = response;
        }
        public void getLoadableSoftwares(GetLoadableSoftwaresResponse response) {
        }
    }
}
