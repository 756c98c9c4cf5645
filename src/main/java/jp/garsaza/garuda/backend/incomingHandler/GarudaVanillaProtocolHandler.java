package jp.garsaza.garuda.backend.incomingHandler;

import java.util.HashSet;
import java.util.Set;

import jp.garsaza.garuda.backend.incomingHandler.garudaActionListeners.GarudaErrorActionListener;
import jp.garsaza.garuda.backend.incomingHandler.garudaActionListeners.responses.adapters.ActivateGadgetResponseAdapter;
import jp.garsaza.garuda.backend.protocol.ProtocolStructure;
import jp.garsaza.garuda.backend.protocol.c2g.vanilla.request.LoadDataRequest;
import jp.garsaza.garuda.backend.protocol.c2g.vanilla.request.LoadGadgetRequest;
import jp.garsaza.garuda.backend.protocol.c2g.vanilla.request.SendNotificationToGadgetRequest;
import jp.garsaza.garuda.backend.protocol.c2g.vanilla.response.ActivateGadgetResponse;
import jp.garsaza.garuda.backend.protocol.c2g.vanilla.response.GetCompatibleGadgetListResponse;
import jp.garsaza.garuda.backend.protocol.c2g.vanilla.response.SendDataToGadgetResponse;
import jp.garsaza.garuda.backend.protocol.c2g.vanilla.response.SendNotificationToCoreResponse;

/**
 * 
 * This class is the incoming protocol handler for Vanilla messages.
 * 
 * It sub divides the Vanilla messages into Request and response messages.
 * 
 */
public class GarudaVanillaProtocolHandler implements GarudaProtocolHandler {

	private boolean initialized = false;

	private IncomingResponseProtocolHandler responseProtocolHandler;
	private IncomingRequestProtocolHandler requestProtocolHandler;

	public GarudaVanillaProtocolHandler() {
		// The modules are built in the constructor, so the getters and dispatch below never see
		// them null.
		initializeModules();
	}

	/**
	 * Raw string messages are ignored by this handler.
	 */
	public void handleIncomingProtocol(String incoming) {
	}

	/**
	 * This method intends to re route Response related messages to the response
	 * Module and Request related messages to the Request Module.
	 * 
	 * @param incoming
	 *            The incoming protocol message.
	 */
	public void handleIncomingProtocol(ProtocolStructure incoming) {

		// Requests and responses go to separate modules, and any other ProtocolStructure is
		// reported to the error listeners. A null message reaches the else branch and throws
		// NullPointerException on getClass.
		if ((incoming instanceof LoadDataRequest)
				|| (incoming instanceof LoadGadgetRequest)
				|| (incoming instanceof SendNotificationToGadgetRequest)) {
			requestProtocolHandler.handleIncomingProtocol(incoming);
		} else if ((incoming instanceof ActivateGadgetResponse)
				|| (incoming instanceof GetCompatibleGadgetListResponse)
				|| (incoming instanceof SendNotificationToCoreResponse)
				|| (incoming instanceof SendDataToGadgetResponse)) {
			responseProtocolHandler.handleIncomingProtocol(incoming);
		} else {
			fireErrorListeners("Unknown Protocol message received "
					+ incoming.getClass().getName());
		}
	}

	/**
	 * Fires the error listeners added to the request Protocol Handler Module.
	 * 
	 * @param error
	 *            The error message to be shared with all the ActionListeners.
	 */
	public void fireErrorListeners(String error) {
		// Both modules share one error listener set, so firing through the request module reaches
		// every registered error listener.
		requestProtocolHandler.fireErrorListeners(error);
	}

	/**
	 * This method sets up the sub modules and links them together.
	 */
	private void initializeModules() {
		// This single set is handed to both modules, so a listener added through either module is
		// notified of errors from both.
		Set<GarudaErrorActionListener> errorListeners = new HashSet<GarudaErrorActionListener>();
		responseProtocolHandler = new IncomingResponseProtocolHandler(
				errorListeners);
		requestProtocolHandler = new IncomingRequestProtocolHandler(
				errorListeners);

		// The flag is set only once the core reports that the gadget was activated.
		responseProtocolHandler
				.addActivateGadgetResponseActionListener(new ActivateGadgetResponseAdapter() {
					public void gadgetActivated() {
						initialized = true;
					};
				});
	}

	/**
	 * 
	 * @return The sub modules used to handle incoming responses from the core
	 */
	public IncomingResponseProtocolHandler getResponseProtocolHandler() {
		return responseProtocolHandler;
	}

	/**
	 * 
	 * @return The sub modules used to handle incoming requests from the core.
	 */
	public IncomingRequestProtocolHandler getRequestProtocolHandler() {
		return requestProtocolHandler;
	}
}
