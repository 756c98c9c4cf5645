package jp.garsaza.garuda.backend.incomingHandler;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import jp.garsaza.garuda.backend.POJOs.LoadableGadgetDetails;
import jp.garsaza.garuda.backend.incomingHandler.garudaActionListeners.GarudaErrorActionListener;
import jp.garsaza.garuda.backend.incomingHandler.garudaActionListeners.requests.LoadDataRequestActionListener;
import jp.garsaza.garuda.backend.incomingHandler.garudaActionListeners.requests.LoadGadgetRequestActionListener;
import jp.garsaza.garuda.backend.incomingHandler.garudaActionListeners.requests.SendNotificationToGadgetRequestActionListener;
import jp.garsaza.garuda.backend.incomingHandler.notificationCodes.GarudaNotificationCode;
import jp.garsaza.garuda.backend.incomingHandler.responseCodes.GarudaResponseCode;
import jp.garsaza.garuda.backend.protocol.ProtocolStructure;
import jp.garsaza.garuda.backend.protocol.c2g.vanilla.request.LoadDataRequest;
import jp.garsaza.garuda.backend.protocol.c2g.vanilla.request.LoadGadgetRequest;
import jp.garsaza.garuda.backend.protocol.c2g.vanilla.request.SendNotificationToGadgetRequest;

import org.apache.commons.codec.binary.Base64;

/**
 * This is the module which is responsible to handle Requests from the core.
 * 
 */
public class IncomingRequestProtocolHandler extends
		IncomingProtocolHandlerErrorModule {

	/**
	 * Each listener set stays null until its first add, so every handler checks for null before
	 * iterating.
	 */
	private Set<LoadDataRequestActionListener> loadDataRequestActionListeners;
	private Set<SendNotificationToGadgetRequestActionListener> sendNotificationToGadgetRequestActionListeners;
	private Set<LoadGadgetRequestActionListener> loadGadgetrequestActionListeners;

	public IncomingRequestProtocolHandler(
			Set<GarudaErrorActionListener> errorActionListeners) {
		super(errorActionListeners);
	}

	/**
	 * This function handles all incoming requests by delegating to appropriate
	 * request handlers.
	 * 
	 * @param incoming
	 *            The incoming protocol structure
	 */
	public void handleIncomingProtocol(ProtocolStructure incoming) {
		// Request types not listed here are dropped silently, and no error is fired.
		if (incoming instanceof LoadDataRequest) {
			handleIncomingDataRequest((LoadDataRequest) incoming);
		} else if (incoming instanceof LoadGadgetRequest) {
			handleIncomingLoadGadgetRequest((LoadGadgetRequest) incoming);
		}else if (incoming instanceof SendNotificationToGadgetRequest) {
			handleIncomingSendNotificationToGadgetRequest((SendNotificationToGadgetRequest) incoming);
		}
	}

	/**
	 * This method handles incoming data requests. If the data in the request is
	 * a file Path then it will also ensure that the file exists else will throw
	 * an incoming error with appropriate codes.
	 * 
	 * In case of a stream it will directly pass on the bytes array and let the
	 * gadget request handler do the stuff.
	 * 
	 * @param incoming
	 *            The incoming Data Request.
	 */
	private void handleIncomingDataRequest(final LoadDataRequest incoming) {

		// The origin id and name are checked first so that later errors can name the sender. When
		// one is missing, RC512 is fired with whichever of the two was present.
		if (incoming.getBody().getOriginGadgetID() == null
				|| incoming.getBody().getOriginGadgetName() == null) {
			fireIncomingErrorListeners("Incomplete Request Parameters.",
					GarudaResponseCode.RC512.id, incoming.getClass(), incoming
							.getBody().getOriginGadgetID(), incoming.getBody()
							.getOriginGadgetName());
			return;
		}

		// Missing data is reported as RC415 for both stream and file requests.
		if (incoming.getBody().getData() == null) {
			fireIncomingErrorListeners("Data Resource not found.",
					GarudaResponseCode.RC415.id, incoming.getClass(), incoming
							.getBody().getOriginGadgetID(), incoming.getBody()
							.getOriginGadgetName());
			return;
		}

		// For a stream, data holds Base64 text. It is decoded separately in each listener thread,
		// so every listener gets its own byte array. Otherwise data is treated as a file path.
		if (incoming.getBody().isIsStream()) {
			// With no listeners registered, a stream request is accepted silently.
			if (loadDataRequestActionListeners == null) {
				return;
			}
			for (final LoadDataRequestActionListener loadDataListener : loadDataRequestActionListeners) {
				new Thread() {
					public void run() {
						loadDataListener.loadDataRequestReceivedAsStream(
								Base64.decodeBase64(incoming.getBody()
										.getData()), incoming.getBody()
										.getOriginGadgetID(), incoming.getBody()
										.getOriginGadgetName(), incoming
										.getBody().getSourceDeviceID(),
								incoming.getBody().getTargetDeviceID(),
								incoming.getBody().getFilename(), incoming
										.getBody().getFormat());
					};
				}.start();
			}
		} else {
			// The path is checked once on this thread before any listener starts. A relative path
			// resolves against the process working directory.
			if (!new File(incoming.getBody().getData()).exists()) {
				fireIncomingErrorListeners("Data Resource not found.",
						GarudaResponseCode.RC415.id, incoming.getClass(),
						incoming.getBody().getOriginGadgetID(), incoming
								.getBody().getOriginGadgetName());
				return;
			}

			// The existence check above runs even when no listeners are registered, so a bad path
			// is still reported.
			if (loadDataRequestActionListeners != null) {
				for (final LoadDataRequestActionListener loadDataListener : loadDataRequestActionListeners) {
					new Thread() {
						public void run() {
							loadDataListener.loadDataRequestReceivedAsFile(
									new File(incoming.getBody().getData()),
									incoming.getBody().getOriginGadgetID(),
									incoming.getBody().getOriginGadgetName(),
									incoming.getBody().getSourceDeviceID(),
									incoming.getBody().getTargetDeviceID(),
									incoming.getBody().getFilename(), incoming
											.getBody().getFormat());
						};
					}.start();
				}
			}
		}
	}

	/**
	 * Add a LoadDataRequestActionListener to handle Load Data request stuff
	 * 
	 * @param listener
	 *            The listener reference
	 * @return whether the addition was successful.
	 */
	public boolean addLoadDataRequestActionListener(
			LoadDataRequestActionListener listener) {
		// Duplicate adds return false, because the container is a set.
		if (listener == null) {
			return false;
		}
		if (loadDataRequestActionListeners == null) {
			loadDataRequestActionListeners = new HashSet<LoadDataRequestActionListener>();
		}
		return loadDataRequestActionListeners.add(listener);
	}

	/**
	 * 
	 * @param listener
	 *            The listener reference
	 * @return Whether the listener was removed
	 */
	public boolean removeLoadDataRequestActionListener(
			LoadDataRequestActionListener listener) {
		// Removing from a set that was never created returns false.
		if (listener == null || loadDataRequestActionListeners == null) {
			return false;
		}
		return loadDataRequestActionListeners.remove(listener);

	}

	/**
	 * Based on the incoming types notification request - it will fire the
	 * appropriate types of listeners.
	 * 
	 * @param incoming
	 *            The incoming send notification Request.
	 */
	private void handleIncomingSendNotificationToGadgetRequest(
			final SendNotificationToGadgetRequest incoming) {
		// With no listeners, the notification is dropped.
		if (sendNotificationToGadgetRequestActionListeners == null) {
			return;
		}
		// The type is compared against the notification code ids. A type matching none of NC602,
		// NC603 or NC604 starts no thread. Listeners receive the raw type and message.
		for (final SendNotificationToGadgetRequestActionListener notificationListener : sendNotificationToGadgetRequestActionListeners) {
			// Bring gadget to front
			if (GarudaNotificationCode.NC602.id.equals(incoming
					.getBody().getType())) {
				new Thread() {
					public void run() {
						notificationListener.bringGadgetToFront(incoming
								.getBody().getType(), incoming.getBody()
								.getMessage());
					};
				}.start();
			}
			// Error On Core
			else if (GarudaNotificationCode.NC603.id
					.equals(incoming.getBody().getType())) {
				new Thread() {
					public void run() {
						notificationListener.handleErrorFromCore(incoming
								.getBody().getType(), incoming.getBody()
								.getMessage());
					};
				}.start();
			} else if (GarudaNotificationCode.NC604.id.equals(incoming
					.getBody().getType())){
				// Terminate Gadget
				new Thread() {
					public void run() {
						notificationListener.terminateGadget(incoming.getBody()
								.getType(), incoming.getBody().getMessage());
					};
				}.start();
			}

		}
	}

	/**
	 * Add an SendNotificationToGadgetRequestActionListener to handle send
	 * notification requests. The send notifications requests can come in
	 * multiple types and a different callback is created for each type.
	 * 
	 * @param listener
	 *            The listener reference
	 * @return whether the addition was successful.
	 */
	public boolean addSendNotificationToGadgetRequestActionListener(
			SendNotificationToGadgetRequestActionListener listener) {
		if (listener == null) {
			return false;
		}
		if (sendNotificationToGadgetRequestActionListeners == null) {
			sendNotificationToGadgetRequestActionListeners = new HashSet<SendNotificationToGadgetRequestActionListener>();
		}
		return sendNotificationToGadgetRequestActionListeners.add(listener);
	}

	/**
	 * 
	 * @param listener
	 *            The listener reference
	 * @return Whether the listener was removed
	 */
	public boolean removeSendNotificationToGadgetRequestActionListener(
			SendNotificationToGadgetRequestActionListener listener) {
		if (listener == null
				|| sendNotificationToGadgetRequestActionListeners == null) {
			return false;
		}
		return sendNotificationToGadgetRequestActionListeners.remove(listener);
	}

	/**
	 * This method handles the load gadget request from the core. It packs the
	 * details into a LoadableGadgetDetails POJO and sends it off to the
	 * listeners.
	 * 
	 * @param incoming
	 *            The load gadget Request.
	 */
	private void handleIncomingLoadGadgetRequest(final LoadGadgetRequest incoming) {

		// All four gadget fields must be non-null and non-empty; whitespace-only values pass.
		// Unlike data requests, this error carries no gadget id or name.
		if (incoming.getBody().getLoadableGadgetEntryPoint() == null
				|| incoming.getBody().getLoadableGadgetEntryPoint()
						.equals("")
				|| incoming.getBody().getLoadableGadgetID() == null
				|| incoming.getBody().getLoadableGadgetID().equals("")
				|| incoming.getBody().getLoadableGadgetSourcePath() == null
				|| incoming.getBody().getLoadableGadgetSourcePath()
						.equals("")
				|| incoming.getBody().getLoadableGadgetName() == null
				|| incoming.getBody().getLoadableGadgetName().equals("")) {
			fireIncomingErrorListeners("Incomplete Request Parameters.",
					GarudaResponseCode.RC512.id, incoming.getClass());
			return;
		}

		if (loadGadgetrequestActionListeners != null) {
			for (final LoadGadgetRequestActionListener loadGadgetListener : loadGadgetrequestActionListeners) {
				// Each listener thread builds its own LoadableGadgetDetails, so one listener
				// changing its copy does not affect the others.
				new Thread() {
					public void run() {
						loadGadgetListener
								.loadGadgetRequest(new LoadableGadgetDetails(
										incoming.getBody()
												.getLoadableGadgetID(),
										incoming.getBody()
												.getLoadableGadgetName(),
										incoming.getBody()
												.getLoadableGadgetEntryPoint(),
										incoming.getBody()
												.getLoadableGadgetSourcePath()));
					};
				}.start();
			}
		}
	}

	/**
	 * Add an LoadGadgetRequestActionListener to handle Load Gadget request
	 * stuff
	 * 
	 * @param listener
	 *            The listener reference
	 * @return whether the addition was successful.
	 */
	public boolean addLoadGadgetRequestActionListener(
			LoadGadgetRequestActionListener listener) {
		if (listener == null) {
			return false;
		}
		if (loadGadgetrequestActionListeners == null) {
			loadGadgetrequestActionListeners = new HashSet<LoadGadgetRequestActionListener>();
		}
		return loadGadgetrequestActionListeners.add(listener);
	}

	/**
	 * 
	 * @param listener
	 *            The listener reference
	 * @return Whether the listener was removed
	 */
	public boolean removeLoadGadgetRequestActionListener(
			LoadGadgetRequestActionListener listener) {
		if (listener == null || loadGadgetrequestActionListeners == null) {
			return false;
		}
		return loadGadgetrequestActionListeners.remove(listener);
	}
}
