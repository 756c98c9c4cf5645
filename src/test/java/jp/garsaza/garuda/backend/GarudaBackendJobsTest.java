/*
 * End-to-end tests of the backend: each test connects one or two GarudaBackend gadgets to the core
 * rule, drives messages in either direction and checks, in order, the events each gadget's
 * Recorder yields. Messages leave a gadget through sendProtocolMessageToCore and reach one through
 * core.send with the target id. Recorder.next() returns an event as its name followed by its
 * arguments in brackets.
 */
package jp.garsaza.garuda.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListModel;

import jp.garsaza.garuda.backend.POJOs.CompatibleGadgetDetails;
import jp.garsaza.garuda.backend.POJOs.GarudaGadget;
import jp.garsaza.garuda.backend.incomingHandler.garudaActionListeners.responses.GetCompatibleGadgetListResponseActionListener;
import jp.garsaza.garuda.backend.incomingHandler.responseCodes.GarudaResponseCode;
import jp.garsaza.garuda.backend.plugin.extended.GarudaBackendExtendedPlugin;
import jp.garsaza.garuda.backend.protocol.c2g.vanilla.request.LoadGadgetRequest;
import jp.garsaza.garuda.backend.protocol.c2g.vanilla.request.SendNotificationToGadgetRequest;
import jp.garsaza.garuda.backend.protocol.c2g.vanilla.response.GetCompatibleGadgetListResponse;
import jp.garsaza.garuda.backend.protocol.g2c.vanilla.request.SendDataToGadgetRequest;
import jp.garsaza.garuda.backend.protocol.g2c.vanilla.request.SendNotificationToCoreRequest;
import jp.garsaza.garuda.backend.ui.GarudaControlPanel;
import jp.garsaza.garuda.backend.ui.GarudaGlassPanel;

import org.apache.commons.codec.binary.Base64;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The jobs of GarudaBackend, each run end to end against the stand-in core. */
public class GarudaBackendJobsTest {

	/**
	 * JUnit needs public rule fields; both rules wrap every test, and the temporary folder holding
	 * data.csv is removed afterwards.
	 */
	@Rule
	public StandInCore core = new StandInCore();
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * JUnit makes a new test instance per method, so each test gets a fresh gadget with id "a".
	 */
	private final GarudaBackend a = new GarudaBackend("a", "Gadget A");

	@Test
	public void activatesAndNotifiesTheCore() throws Exception {
		Recorder events = core.connect(a);
		// The id and name fragments match the arguments given to the GarudaBackend constructor, so
		// renaming gadget a means changing them too.
		core.logged("<- ", "ActivateGadgetRequest", "\"sourceGadgetID\":\"a\"", "\"sourceGadgetName\":\"Gadget A\"");
		SendNotificationToCoreRequest notification = new SendNotificationToCoreRequest();
		notification.getBody().setType("info");
		notification.getBody().setMessage("hello");
		a.sendProtocolMessageToCore(notification);
		// The empty brackets show this event arrives with no arguments.
		assertEquals("notificationReceived[]", events.next());
	}

	@Test
	public void sendsDataAsFileAndAsStream() throws Exception {
		Recorder sender = core.connect(a);
		// Gadget b is the data target; sender and target each record their own events.
		Recorder target = core.connect(new GarudaBackend("b", "Gadget B"));
		File file = tmp.newFile("data.csv");

		a.sendProtocolMessageToCore(data("b", file.getPath(), false));
		// The expected event lists the path, then a's id and name, the two device ids, and the
		// filename and extension set in data().
		assertEquals("dataAsFile[" + file.getPath() + ", a, Gadget A, dev1, dev2, data.csv, csv]", target.next());
		assertEquals("dataReceivedSuccessfully[b, Gadget B]", sender.next());

		// With the stream flag true the data field holds Base64 text, and the target's event shows
		// it decoded back to x,y.
		a.sendProtocolMessageToCore(data("b", Base64.encodeBase64String("x,y".getBytes()), true));
		assertEquals("dataAsStream[x,y, a, Gadget A, dev1, dev2, data.csv, csv]", target.next());
		assertEquals("dataReceivedSuccessfully[b, Gadget B]", sender.next());
	}

	@Test
	public void loadGadgetRequestAndOneWithAFieldMissing() throws Exception {
		Recorder events = core.connect(a);
		LoadGadgetRequest load = new LoadGadgetRequest();
		load.getBody().setLoadableGadgetID("g9");
		load.getBody().setLoadableGadgetName("Viewer");
		load.getBody().setLoadableGadgetEntryPoint("viewer.jar");
		load.getBody().setLoadableGadgetSourcePath("/opt/viewer");
		core.send("a", load);
		assertEquals("loadGadgetRequest[g9, Viewer, viewer.jar, /opt/viewer]", events.next());
		// Clearing only the source path turns the same request into an incomplete one, reported as
		// an incomingError naming the request class.
		load.getBody().setLoadableGadgetSourcePath(null);
		core.send("a", load);
		assertEquals("incomingError[Incomplete Request Parameters., LoadGadgetRequest]", events.next());
	}

	@Test
	public void coreNotificationsBringToFrontReportAnErrorAndTerminate() throws Exception {
		Recorder events = core.connect(a);
		String[] expected = { "bringGadgetToFront", "handleErrorFromCore", "terminateGadget" };
		// Codes 602 to 604 index expected by code - 602: for 603 the index is 1, so the event must
		// be handleErrorFromCore[603, m603].
		for (int code = 602; code <= 604; code++) {
			SendNotificationToGadgetRequest notification = new SendNotificationToGadgetRequest();
			notification.getBody().setType(String.valueOf(code));
			notification.getBody().setMessage("m" + code);
			core.send("a", notification);
			assertEquals(expected[code - 602] + "[" + code + ", m" + code + "]", events.next());
		}
	}

	@Test
	public void compatibleGadgetListShownOnTheOverlay() throws Exception {
		Recorder events = core.connect(a);
		final GarudaControlPanel control = new GarudaControlPanel(a);
		final GarudaGlassPanel overlay = new GarudaGlassPanel(control, null);
		final BlockingQueue<String> shown = new LinkedBlockingQueue<String>();
		// Registered before the list is sent so the callback runs for it; it fills the overlay and
		// records the control panel's lines.
		a.getResponseProtocolHandler().addGetCompatibleGadgetListResponseActionListener(
				new GetCompatibleGadgetListResponseActionListener() {
					public void gotCompatibleGadgetList(List<CompatibleGadgetDetails> gadgets) {
						overlay.showPanel(gadgets);
						shown.add(lines(control));
					}

					public void fileNotInOutBoundList(GarudaResponseCode code) {
					}

					public void noCompatibleGadgetsFound(GarudaResponseCode code) {
					}

					public void gotErrorOnCompatibleGadgetListRequest(GarudaResponseCode code) {
					}
				});

		GetCompatibleGadgetListResponse list = new GetCompatibleGadgetListResponse();
		list.getBody().setResult("200");
		list.addGadgetDetails(gadget("g2", "Viewer"));
		list.addGadgetDetails(gadget("g3", "Plotter"));
		core.send("a", list);
		// The bracketed 2 is the number of gadget details added to the response.
		assertEquals("gotCompatibleGadgetList[2]", events.next());
		// poll waits at most five seconds and returns null on timeout, so a callback that never
		// runs fails the assertion instead of hanging.
		assertEquals("[Viewer, Plotter]", shown.poll(5, TimeUnit.SECONDS));
		assertTrue(overlay.isVisible());
	}

	@Test
	public void extendedPluginGetsTheConnectedGadgetsDetails() throws Exception {
		core.connect(a);
		core.connect(new GarudaBackend("b", "Gadget B"));
		GarudaBackendExtendedPlugin extended = new GarudaBackendExtendedPlugin();
		a.registerPlugin(extended);
		final BlockingQueue<String> details = new LinkedBlockingQueue<String>();
		extended.addGetGadgetDetailsResponseActionListener(gadgets -> {
			List<String> named = new ArrayList<String>();
			for (GarudaGadget gadget : gadgets) {
				named.add(gadget.getId() + " " + gadget.getName());
			}
			// Sorted so the assertion does not depend on the order in which the gadget details
			// arrive.
			Collections.sort(named);
			details.add(named.toString());
		});
		extended.sendGetGadgetDetailsDetailsRequest();
		assertEquals("[a Gadget A, b Gadget B]", details.poll(5, TimeUnit.SECONDS));
	}

	/**
	 * Builds a send-data request to target; only the data text and stream flag vary between calls,
	 * while filename, extension, format and device ids are fixed.
	 */
	private static SendDataToGadgetRequest data(String target, String data, boolean stream) {
		SendDataToGadgetRequest send = new SendDataToGadgetRequest();
		send.getBody().setTargetGadgetID(target);
		send.getBody().setData(data);
		send.getBody().setIsStream(stream);
		send.getBody().setFilename("data.csv");
		send.getBody().setExtension("csv");
		send.getBody().setFormat("csv");
		send.getBody().setSourceDeviceID("dev1");
		send.getBody().setTargetDeviceID("dev2");
		return send;
	}

	private static CompatibleGadgetDetails gadget(String id, String name) {
		CompatibleGadgetDetails gadget = new CompatibleGadgetDetails();
		gadget.setId(id);
		gadget.setName(name);
		return gadget;
	}

	private static String lines(GarudaControlPanel control) {
		// Assumes the control panel's first child is a scroll pane whose view is a JList; a
		// different layout makes these casts throw ClassCastException.
		ListModel<?> model = ((JList<?>) ((JScrollPane) control.getComponent(0)).getViewport().getView()).getModel();
		List<Object> lines = new ArrayList<Object>();
		for (int i = 0; i < model.getSize(); i++) {
			lines.add(model.getElementAt(i));
		}
		// List.toString gives the bracketed, comma-separated form the test compares, such as
		// [Viewer, Plotter].
		return lines.toString();
	}
}
