/*
 * Collects the callbacks of both incoming protocol handlers into one queue of strings, so a test
 * can assert on events raised on other threads, in the order they arrived. The constructor
 * registers this one instance for every listener kind it implements, each callback formats its
 * name and arguments through record, and next hands them out one at a time with a bounded wait.
 */
package jp.garsaza.garuda.backend;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import jp.garsaza.garuda.backend.POJOs.CompatibleGadgetDetails;
import jp.garsaza.garuda.backend.POJOs.LoadableGadgetDetails;
import jp.garsaza.garuda.backend.incomingHandler.IncomingRequestProtocolHandler;
import jp.garsaza.garuda.backend.incomingHandler.IncomingResponseProtocolHandler;
import jp.garsaza.garuda.backend.incomingHandler.garudaActionListeners.GarudaErrorActionListener;
import jp.garsaza.garuda.backend.incomingHandler.garudaActionListeners.requests.LoadDataRequestActionListener;
import jp.garsaza.garuda.backend.incomingHandler.garudaActionListeners.requests.LoadGadgetRequestActionListener;
import jp.garsaza.garuda.backend.incomingHandler.garudaActionListeners.requests.SendNotificationToGadgetRequestActionListener;
import jp.garsaza.garuda.backend.incomingHandler.garudaActionListeners.responses.ActivateGadgetResponseActionListener;
import jp.garsaza.garuda.backend.incomingHandler.garudaActionListeners.responses.GetCompatibleGadgetListResponseActionListener;
import jp.garsaza.garuda.backend.incomingHandler.garudaActionListeners.responses.SendDataToGadgetResponseActionListener;
import jp.garsaza.garuda.backend.incomingHandler.garudaActionListeners.responses.SendNotificationToCoreResponseActionListener;
import jp.garsaza.garuda.backend.incomingHandler.responseCodes.GarudaResponseCode;

/**
 * Test helper: each listener callback becomes one line, "name[arguments]", that a test waits for.
 */
public class Recorder implements GarudaErrorActionListener, SendNotificationToGadgetRequestActionListener,
		ActivateGadgetResponseActionListener, GetCompatibleGadgetListResponseActionListener,
		SendDataToGadgetResponseActionListener, SendNotificationToCoreResponseActionListener,
		LoadDataRequestActionListener, LoadGadgetRequestActionListener {

	/**
	 * Unbounded LinkedBlockingQueue: add never blocks the handler that calls back, and poll in
	 * next lets the test wait without its own locking.
	 */
	private final BlockingQueue<String> events = new LinkedBlockingQueue<String>();

	/**
	 * Registers this object for four request listener kinds and four response listener kinds;
	 * callbacks of kinds not added here are never recorded.
	 */
	public Recorder(IncomingRequestProtocolHandler requests, IncomingResponseProtocolHandler responses) {
		requests.addGarudaErrorActionListener(this);
		requests.addSendNotificationToGadgetRequestActionListener(this);
		requests.addLoadDataRequestActionListener(this);
		requests.addLoadGadgetRequestActionListener(this);
		responses.addActivateGadgetResponseActionListener(this);
		responses.addGetCompatibleGadgetListResponseActionListener(this);
		responses.addSendDataToGadgetResponseActionListener(this);
		responses.addSendNotificationToCoreResponseActionListener(this);
	}

	/** The next callback, or null after five seconds without one. */
	public String next() throws InterruptedException {
		// Each call consumes exactly one callback in arrival order, so a test that does not take
		// an event will see it on its next call.
		return events.poll(5, TimeUnit.SECONDS);
	}

	private void record(String name, Object... args) {
		// Arrays.toString gives the bracketed, comma-space joined form: record("dataSentNotFound",
		// code, "g3", "Target") with a code whose toString is RC415 yields
		// "dataSentNotFound[RC415, g3, Target]", and a call with no arguments yields
		// "gadgetActivated[]".
		events.add(name + Arrays.toString(args));
	}

	public void garudaBackendErrorDetected(String errorMessage) { record("error", errorMessage); }
	/**
	 * The error type is reduced to its simple name, so lines read like "incomingError[Data
	 * Resource not found., LoadDataRequest, g2, Sender]".
	 */
	public void garudaIncomingMessageErrorDetected(String errorMessage, Class errorType) { record("incomingError", errorMessage, errorType.getSimpleName()); }
	public void garudaIncomingMessageErrorDetected(String errorMessage, Class errorType, String id, String name) { record("incomingError", errorMessage, errorType.getSimpleName(), id, name); }
	public void terminateGadget(String id, String name) { record("terminateGadget", id, name); }
	public void bringGadgetToFront(String id, String name) { record("bringGadgetToFront", id, name); }
	public void handleErrorFromCore(String id, String name) { record("handleErrorFromCore", id, name); }
	public void gadgetActivated() { record("gadgetActivated"); }
	public void gadgetActivationFailed(GarudaResponseCode code) { record("gadgetActivationFailed", code); }
	/**
	 * Only the list size is recorded, not the gadgets themselves.
	 */
	public void gotCompatibleGadgetList(List<CompatibleGadgetDetails> gadgets) { record("gotCompatibleGadgetList", gadgets.size()); }
	public void fileNotInOutBoundList(GarudaResponseCode code) { record("fileNotInOutBoundList", code); }
	public void noCompatibleGadgetsFound(GarudaResponseCode code) { record("noCompatibleGadgetsFound", code); }
	public void gotErrorOnCompatibleGadgetListRequest(GarudaResponseCode code) { record("gotErrorOnCompatibleGadgetListRequest", code); }
	public void dataReceivedSuccessfully(String id, String name) { record("dataReceivedSuccessfully", id, name); }
	public void dataSentNotFound(GarudaResponseCode code, String id, String name) { record("dataSentNotFound", code, id, name); }
	public void incompatibleDataTypeSent(GarudaResponseCode code, String id, String name) { record("incompatibleDataTypeSent", code, id, name); }
	public void gotErrorOnSendDataToGadgetRequest(GarudaResponseCode code, String id, String name) { record("gotErrorOnSendDataToGadgetRequest", code, id, name); }
	public void notificationReceived() { record("notificationReceived"); }
	public void notificationProcessError(GarudaResponseCode code) { record("notificationProcessError", code); }
	/**
	 * Only the file's path is kept, so tests compare paths, not content; the four trailing strings
	 * are recorded as given.
	 */
	public void loadDataRequestReceivedAsFile(File file, String id, String name, String a, String b, String c, String d) { record("dataAsFile", file.getPath(), id, name, a, b, c, d); }
	/**
	 * The bytes are turned into text with the platform default charset.
	 */
	public void loadDataRequestReceivedAsStream(byte[] data, String id, String name, String a, String b, String c, String d) { record("dataAsStream", new String(data), id, name, a, b, c, d); }
	/**
	 * Records the gadget's id, name, entrypoint and source path taken from its getters.
	 */
	public void loadGadgetRequest(LoadableGadgetDetails g) { record("loadGadgetRequest", g.getId(), g.getName(), g.getEntrypoint(), g.getSourcePath()); }
}
