package jp.garsaza.garuda.client.backend;

import static jp.garsaza.garuda.client.backend.GarudaClientBackend.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.beans.PropertyChangeEvent;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import jp.garsaza.garuda.platform.commons.FileFormat;
import jp.garsaza.garuda.platform.commons.Software;
import jp.garsaza.garuda.platform.commons.net.GarudaConnectionNotInitializedException;
import jp.garsaza.garuda.platform.commons.protocol.c2s.LoadFileRequest;
import jp.garsaza.garuda.platform.commons.protocol.c2s.LoadFileResponse;
import jp.garsaza.garuda.platform.commons.protocol.c2s.LoadGadgetResponse;
import jp.garsaza.garuda.platform.commons.protocol.s2c.ActivateSoftwareRequest;
import jp.garsaza.garuda.platform.commons.protocol.s2c.RegisterSoftwareRequest;
import jp.garsaza.garuda.platform.commons.protocol.s2c.SentFileToSoftwareRequest;
import jp.garsaza.garuda.platform.commons.protocol.s2c.SentFileToSoftwareResponse;
import jp.garsaza.garuda.platform.commons.util.JsonUtil;

import net.arnx.jsonic.JSON;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.SoftwareCore;

/**
 * Each job of the software client against the stand-in core on port 9000. A second software is a
 * peer that speaks the protocol on a raw socket.
 */
public class GarudaClientBackendTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Collects everything the core prints; received scans it for lines starting with "<- ".
     */
    private final ByteArrayOutputStream coreLog = new ByteArrayOutputStream();
    /**
     * Every event from the default listeners lands here; await discards events until one with the
     * wanted property name.
     */
    private final BlockingQueue<PropertyChangeEvent> events = new LinkedBlockingQueue<PropertyChangeEvent>();
    private SoftwareCore core;
    private GarudaClientBackend backend;

    @Before
    public void startCore() throws Exception {
        // The software is viewer version 1 with no output formats and one input format, txt as
        // text.
        core = new SoftwareCore(9000, new PrintStream(coreLog, true));
        backend = new GarudaClientBackend("viewer", "1", "Viewer", new ArrayList<FileFormat>(),
                Arrays.asList(new FileFormat("txt", "text")));
        backend.addDefaultGarudaChangeListeners(events::add);
    }

    @After
    public void stopCore() throws Exception {
        backend.stopBackend();
        core.close();
        // lets the stopped service see its socket close before the next test starts one
        Thread.sleep(300);
    }

    /**
     * Skipped events are lost, so after awaiting a later id a test cannot await an earlier one;
     * each poll waits up to five seconds and a timeout fails the test.
     */
    private PropertyChangeEvent await(String id) throws InterruptedException {
        PropertyChangeEvent event;
        do {
            event = events.poll(5, TimeUnit.SECONDS);
            if (event == null) {
                fail("no event " + id);
            }
        } while (!event.getPropertyName().equals(id));
        return event;
    }

    /**
     * Waits for the connection event, so the test's next call runs on an established link.
     */
    private void start() throws Exception {
        backend.initialize();
        await(SOFTWARE_CONNECTION_ESTABLISHED_ID);
    }

    @Test
    public void connectsAndActivatesOnlyWhenTheCoreListens() throws Exception {
        start();
        assertTrue(backend.isInitialized());
        backend.stopBackend();
        // With the core closed, a new initialize finds nothing listening and throws
        // GarudaConnectionNotInitializedException.
        core.close();
        Thread.sleep(300);
        try {
            backend.initialize();
            fail();
        } catch (GarudaConnectionNotInitializedException expected) {
        }
    }

    @Test
    public void registersOnceAndOnlyAfterInitialize() throws Exception {
        try {
            // Registering before initialize throws BackendNotInitializedException.
            backend.registerSoftwareToGaruda();
            fail();
        } catch (BackendNotInitializedException expected) {
        }
        start();
        backend.registerSoftwareToGaruda();
        await(SOFTWARE_REGISTRERED_ID);
        // A second registration is rejected and surfaces as a registration error whose old value
        // carries the protocol error text.
        backend.registerSoftwareToGaruda();
        assertEquals("Protocol Error: SoftwareRegistered", await(SOFTWARE_REGISTRATION_ERROR_ID).getOldValue());
    }

    @Test
    public void deregistersOnlyWhenRegistered() throws Exception {
        start();
        backend.registerSoftwareToGaruda();
        await(SOFTWARE_REGISTRERED_ID);
        backend.deregisterSoftwareFromGaruda();
        await(SOFTWARE_DEREGISTRERED_ID);
        // Deregistering a software that is no longer registered fires the deregistration error
        // event.
        backend.deregisterSoftwareFromGaruda();
        await(SOFTWARE_DEREGISTRATION_ERROR_ID);
    }

    @Test
    public void findsTheSoftwareThatTakesAFile() throws Exception {
        // Two peers with different formats make the search filter: only sheet, registered for csv
        // as text, can take a csv file of type text.
        Peer csv = new Peer("sheet", "csv", "text");
        new Peer("painter", "png", "image");
        start();
        try {
            // A directory instead of a file throws IllegalStateException.
            backend.requestForLoadableSoftwares("text", tmp.getRoot());
            fail();
        } catch (IllegalStateException expected) {
        }
        // For "data.v2.csv" the extension is csv, which matches sheet and not painter.
        backend.requestForLoadableSoftwares("text", tmp.newFile("data.v2.csv")); // the extension follows the last dot
        await(GOT_SOFTWARES_PROPERTY_CHANGE_ID);
        List<Software> found = backend.getCompatibleSoftwareList();
        assertEquals(1, found.size());
        assertEquals(csv.id, found.get(0).getId());
        // Peer registers its name as its id with a capital first letter, so sheet becomes Sheet.
        assertEquals("Sheet", found.get(0).getName());
    }

    @Test
    public void receivesAFileAndAnswersIt() throws Exception {
        Peer sender = new Peer("sender", "csv", "text");
        start();
        // The peer addresses viewer version 1, the id and version this backend was built with.
        sender.sendFileTo("viewer", "1", "/data/notes.txt");
        PropertyChangeEvent load = await(LOAD_FILE_PROPERTY_CHANGE_ID);
        // The load event's old value is the sending software and its new value the path, passed on
        // unchanged.
        Software origin = (Software) load.getOldValue();
        assertEquals("sender", origin.getId());
        assertEquals("/data/notes.txt", load.getNewValue());

        // The answer goes to origin, and the sender reads it as the next line on its socket, with
        // Result Success and the viewer's id.
        backend.sentLoadFileResponse(true, origin);
        SentFileToSoftwareResponse answer = (SentFileToSoftwareResponse) sender.next("SentFileToSoftwareResponse");
        assertEquals("Success", answer.Result());
        assertEquals("viewer", answer.SoftwareId());
    }

    @Test
    public void sendsAFileAndHearsTheLoadersAnswer() throws Exception {
        Peer loader = new Peer("loader", "csv", "text");
        start();
        File file = tmp.newFile("data.csv");
        try {
            // Before any compatibility search, sending to a blank Software throws
            // IllegalStateException.
            backend.sentFileToSoftware(new Software(), file);
            fail();
        } catch (IllegalStateException expected) {
        }
        backend.requestForLoadableSoftwares("text", file);
        await(GOT_SOFTWARES_PROPERTY_CHANGE_ID);
        // loader is the only compatible software, so element 0 is the target.
        backend.sentFileToSoftware(backend.getCompatibleSoftwareList().get(0), file);
        LoadFileRequest request = (LoadFileRequest) loader.next("LoadFileRequest");
        // The loader receives the file's absolute path and viewer as origin.
        assertEquals(file.getAbsolutePath(), request.body.filePath);
        assertEquals("viewer", request.body.originSoftwareId);

        // answer sends the response back to the request's origin, viewer; Success fires
        // SENT_FILE_RECEIVED_RESPONSE with the loader's id as old value, while
        // FileTypeNotSupported fires the error event.
        loader.answer(request, "Success");
        assertEquals("loader", await(SENT_FILE_RECEIVED_RESPONSE).getOldValue());
        loader.answer(request, "FileTypeNotSupported");
        await(SENT_FILE_RECEIVED_RESPONSE_ERROR);
    }

    @Test
    public void loadsAGadgetAndAnswersTheCore() throws Exception {
        start();
        core.command("viewer1 loadGadget /gadgets/plot.gadget");
        assertEquals("/gadgets/plot.gadget", await(LOAD_GADGET_PROPERTY_CHANGE_ID).getOldValue());
        backend.sentLoadGadgetResponse(true);
        // The backend's answer is read not from a socket but from the core's log of received
        // lines.
        LoadGadgetResponse answer = (LoadGadgetResponse) JsonUtil.decode(received("LoadGadgetResponse"));
        assertEquals("Success", answer.Result());
        assertEquals("viewer", answer.OriginId());
    }

    /** The first line the core received with this header id, waited for up to five seconds. */
    private String received(String id) throws InterruptedException {
        // Rescans the whole log every 50 ms, as the line may not be written yet; the first match
        // is returned with its three-character "<- " prefix cut off.
        long end = System.currentTimeMillis() + 5000;
        do {
            // \R splits on any line break sequence.
            for (String line : coreLog.toString().split("\\R")) {
                if (line.startsWith("<- ") && line.contains("\"id\":\"" + id + "\"")) {
                    return line.substring(3);
                }
            }
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
        fail("the core received no " + id);
        return null;
    }

    @Test
    public void stopsWhenTheCoreGoesAway() throws Exception {
        start();
        // Closing only the core, without stopBackend, makes the backend fire
        // CONNECTION_NOT_INITIALIZED_ID and report itself as not initialised.
        core.close();
        await(CONNECTION_NOT_INITIALIZED_ID);
        assertFalse(backend.isInitialized());
    }

    @Test
    public void stopBackendForgetsTheCompatibleList() throws Exception {
        new Peer("sheet", "csv", "text");
        start();
        backend.requestForLoadableSoftwares("text", tmp.newFile("a.csv"));
        await(GOT_SOFTWARES_PROPERTY_CHANGE_ID);
        // stopBackend also clears the found list, so getCompatibleSoftwareList returns null, not
        // an empty list.
        backend.stopBackend();
        assertFalse(backend.isInitialized());
        assertNull(backend.getCompatibleSoftwareList());
    }

    /** A second software, activated and registered with one input format. */
    private static class Peer {
        final String id;
        final PrintWriter out;
        final BufferedReader in;

        /**
         * Sends activate and then register before reading either answer, then expects the
         * activation response first and the registration response second.
         */
        Peer(String id, String extension, String type) throws Exception {
            this.id = id;
            Socket socket = new Socket(InetAddress.getLoopbackAddress(), 9000);
            out = new PrintWriter(socket.getOutputStream(), true);
            in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            ActivateSoftwareRequest activate = new ActivateSoftwareRequest(true);
            activate.body = activate.createBody();
            activate.body.softwareId = id;
            activate.body.version = "1";
            out.println(JSON.encode(activate));
            RegisterSoftwareRequest register = new RegisterSoftwareRequest(true);
            register.body = register.createBody();
            register.body.softwareId = id;
            register.body.version = "1";
            register.body.name = Character.toUpperCase(id.charAt(0)) + id.substring(1);
            register.body.inputFileFormats = Arrays.asList(new FileFormat(extension, type));
            out.println(JSON.encode(register));
            // Reading both answers here means a Peer is registered with the core before the test
            // goes on.
            next("ActivateSoftwareResponse");
            next("RegisterSoftwareResponse");
        }

        /**
         * Reads exactly one line, blocking as long as it takes since no socket timeout is set, and
         * fails unless it carries the expected message id.
         */
        Object next(String id) throws Exception {
            String line = in.readLine();
            assertTrue(line, line.contains("\"id\":\"" + id + "\""));
            return JsonUtil.decode(line);
        }

        /**
         * The request names the target by id and version and this peer as origin at version 1.
         */
        void sendFileTo(String softwareId, String version, String path) {
            SentFileToSoftwareRequest request = new SentFileToSoftwareRequest(true);
            request.body = request.createBody();
            request.body.softwareId = softwareId;
            request.body.version = version;
            request.body.originSoftwareId = id;
            request.body.originSoftwareVersion = "1";
            request.body.filePath = path;
            out.println(JSON.encode(request));
        }

        /**
         * Targets the request's origin id and originVersion, so the answer goes back to whoever
         * sent the LoadFileRequest.
         */
        void answer(LoadFileRequest request, String result) {
            LoadFileResponse response = new LoadFileResponse(true);
            response.Result(result);
            response.Origin(id, "1");
            response.Target(request.body.originSoftwareId, request.body.originVersion);
            out.println(JSON.encode(response));
        }
    }
}
