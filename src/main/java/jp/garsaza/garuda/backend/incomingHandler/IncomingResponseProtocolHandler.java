/*
 * Routes incoming response messages to registered listeners, choosing a callback from the
 * message's concrete response type and the result code in its body. The overridden
 * handleIncomingProtocol picks one of four private handlers. Each handler walks its own listener
 * set and starts a new thread per listener for the chosen callback. The handled success and
 * failure codes get dedicated callbacks. Any other code is turned into a GarudaResponseCode and
 * passed to that listener's error callback. A code that getFromId rejects is reported through the
 * superclass's error listeners instead. Listeners enter and leave the sets only through the public
 * add and remove pairs.
 */
package jp.garsaza.garuda.backend.incomingHandler;

import java.util.HashSet;
import java.util.Set;

import jp.garsaza.garuda.backend.incomingHandler.garudaActionListeners.GarudaErrorActionListener;
import jp.garsaza.garuda.backend.incomingHandler.garudaActionListeners.responses.ActivateGadgetResponseActionListener;
import jp.garsaza.garuda.backend.incomingHandler.garudaActionListeners.responses.GetCompatibleGadgetListResponseActionListener;
import jp.garsaza.garuda.backend.incomingHandler.garudaActionListeners.responses.SendDataToGadgetResponseActionListener;
import jp.garsaza.garuda.backend.incomingHandler.garudaActionListeners.responses.SendNotificationToCoreResponseActionListener;
import jp.garsaza.garuda.backend.incomingHandler.responseCodes.GarudaResponseCode;
import jp.garsaza.garuda.backend.protocol.ProtocolStructure;
import jp.garsaza.garuda.backend.protocol.c2g.vanilla.response.ActivateGadgetResponse;
import jp.garsaza.garuda.backend.protocol.c2g.vanilla.response.GetCompatibleGadgetListResponse;
import jp.garsaza.garuda.backend.protocol.c2g.vanilla.response.SendDataToGadgetResponse;
import jp.garsaza.garuda.backend.protocol.c2g.vanilla.response.SendNotificationToCoreResponse;

public class IncomingResponseProtocolHandler extends IncomingProtocolHandlerErrorModule {
	
	/**
	 * Each listener set stays null until the first successful add; every handler treats null as
	 * having no listeners and returns without doing anything.
	 */
	private Set<ActivateGadgetResponseActionListener> activateGadgetResponseActionListeners;
	private Set<GetCompatibleGadgetListResponseActionListener> getCompatibleGadgetListResponseActionListeners;
	private Set<SendDataToGadgetResponseActionListener> sendDataToGadgetResponseActionListeners;
	private Set<SendNotificationToCoreResponseActionListener> sendNotificationToCoreResponseActionListener;
	
	/**
	 * The error listeners are handed to the superclass, whose fireErrorListeners is called below
	 * whenever a result code cannot be mapped to a GarudaResponseCode.
	 */
	public IncomingResponseProtocolHandler(Set<GarudaErrorActionListener> errorActionListeners) {
		super(errorActionListeners);
	}
	
	// ------------------------------------------------------------------------
	// PROTOCOL DISPATCHING ---------------------------------------------------
	// ------------------------------------------------------------------------
	@Override
	protected void handleIncomingProtocol(ProtocolStructure incoming) {
		// Only these four response types are handled; any other ProtocolStructure reaching this
		// method is silently ignored.
		if (incoming instanceof ActivateGadgetResponse) { 
			handleActivateGadgetResponse((ActivateGadgetResponse) incoming);
		}
		else if (incoming instanceof GetCompatibleGadgetListResponse){
			handleIncomingGetCompatibleGadgetListResponse((GetCompatibleGadgetListResponse) incoming);
		}
		else if (incoming instanceof SendDataToGadgetResponse){
			handleSendDataToGadgetResponse((SendDataToGadgetResponse) incoming);
		}
		else if (incoming instanceof SendNotificationToCoreResponse) {
			handleSendNotificationToCoreResponse((SendNotificationToCoreResponse) incoming);
		}
	}
	
	// ------------------------------------------------------------------------
	// ACTIVATE GADGET RESPONSE -----------------------------------------------
	// ------------------------------------------------------------------------
	private void handleActivateGadgetResponse(ActivateGadgetResponse incoming) {
		if (activateGadgetResponseActionListeners != null) {
			for (final ActivateGadgetResponseActionListener activateGadgetListener : activateGadgetResponseActionListeners) {
				// Only result code 200 counts as activation success; no other body field is
				// inspected.
				if (incoming.getBody().getResult().equals(GarudaResponseCode.RC200.id)) {
					// TODO check with incoming body
					// going here means everything is good at the remote
					new Thread() {
						// Each callback runs on its own new thread, so listeners are notified
						// concurrently and in HashSet iteration order, which is unspecified, and
						// this handler returns without waiting for them.
						public void run () { 
							activateGadgetListener.gadgetActivated(); 
						}
					}.start();
				} else {
					try {
						// getFromId maps the result id to its enum constant; an id it does not
						// know throws IllegalArgumentException, which is caught below.
						final GarudaResponseCode errorCode = GarudaResponseCode.getFromId(incoming.getBody().getResult());
						new Thread() {
							public void run () { 
								activateGadgetListener.gadgetActivationFailed(errorCode); 
							}
						}.start();
					} catch (IllegalArgumentException exc) {
						// Because this sits inside the listener loop, an unmappable code is
						// reported once per registered listener; for example, three listeners give
						// three error reports for one response.
						fireErrorListeners(exc.getMessage());
					}
				}
			}
		}
	}
	
	public boolean addActivateGadgetResponseActionListener(ActivateGadgetResponseActionListener listener) {
		// Null is refused with false; otherwise the result is that of Set.add, so adding a
		// listener already present by equals and hashCode returns false.
		if (listener == null) return false;
		if (activateGadgetResponseActionListeners == null) activateGadgetResponseActionListeners = new HashSet<ActivateGadgetResponseActionListener>();
		return activateGadgetResponseActionListeners.add(listener);
	}
	
	public boolean removeActivateGadgetResponseActionListener(ActivateGadgetResponseActionListener listener) {
		// Returns false for null, when no listener was ever added, or when the listener is not in
		// the set.
		if (listener == null) return false;
		if (activateGadgetResponseActionListeners == null) return false;
		return activateGadgetResponseActionListeners.remove(listener);
	}
	
	// ------------------------------------------------------------------------
	// GET COMPATIBLE GADGET LIST RESPONSE ------------------------------------
	// ------------------------------------------------------------------------
	private void handleIncomingGetCompatibleGadgetListResponse(GetCompatibleGadgetListResponse incoming) {
		if (getCompatibleGadgetListResponseActionListeners != null) {
			for (final GetCompatibleGadgetListResponseActionListener getCompatibleGadgetListActionListener : getCompatibleGadgetListResponseActionListeners) {
				// A 200 counts as success only when the gadget list is non-empty; a 200 with zero
				// gadgets fails this test and, since it is not 503, falls through to the 403
				// branch below.
				if(incoming.getBody().getResult().equals(GarudaResponseCode.RC200.id) && incoming.getBody().getGadgets().size() > 0) {
					// 200 -> success
					// TODO check with incoming body
					new Thread() {
						public void run () {
							// The body is read when the new thread runs, not when it is started,
							// so it comes from the same incoming object captured by the anonymous
							// class.
							getCompatibleGadgetListActionListener.gotCompatibleGadgetList(incoming.getBody().getGadgets());
						}
					}.start();
				} else if (incoming.getBody().getResult().equals(GarudaResponseCode.RC503.id)) {
					// 503 -> invalid file
					// TODO check with incoming body
					new Thread() {
						public void run () {
							getCompatibleGadgetListActionListener.fileNotInOutBoundList(GarudaResponseCode.RC503);
						}
					}.start();
				} else if(incoming.getBody().getResult().equals(GarudaResponseCode.RC403.id) ||
						incoming.getBody().getResult().equals(GarudaResponseCode.RC200.id)) {
					// 403 -> no gadgets found
					// TODO check with incoming body
					new Thread() {
						public void run () { 
							// Both a 403 and an empty 200 end up here, and the listener always
							// gets the fixed RC403 constant; for example, result 200 with zero
							// gadgets is reported as RC403, not RC200.
							getCompatibleGadgetListActionListener.noCompatibleGadgetsFound(GarudaResponseCode.RC403); 
						}
					}.start();
				} else {
					// error occurred
					try {
						// Codes other than 200, 503 and 403 reach this point; those that getFromId
						// recognises go to gotErrorOnCompatibleGadgetListRequest, the rest to the
						// error listeners.
						final GarudaResponseCode errorCode = GarudaResponseCode.getFromId(incoming.getBody().getResult());
						new Thread() {
							public void run () {
								getCompatibleGadgetListActionListener.gotErrorOnCompatibleGadgetListRequest(errorCode); 
							}
						}.start();
					} catch (IllegalArgumentException exc) {
						fireErrorListeners(exc.getMessage());
					}
				}
			}
		}
	}
	
	/**
	 * Same contract as the activate pair: null is rejected, the set is created on the first add,
	 * and a duplicate returns false.
	 */
	public boolean addGetCompatibleGadgetListResponseActionListener(GetCompatibleGadgetListResponseActionListener listener) {
		if (listener == null) return false;
		if (getCompatibleGadgetListResponseActionListeners == null) getCompatibleGadgetListResponseActionListeners = new HashSet<GetCompatibleGadgetListResponseActionListener>();
		return getCompatibleGadgetListResponseActionListeners.add(listener);
	}
	
	public boolean removeGetCompatibleGadgetListResponseActionListener(GetCompatibleGadgetListResponseActionListener listener) {
		if (listener == null) return false;
		if (getCompatibleGadgetListResponseActionListeners == null) return false;
		return getCompatibleGadgetListResponseActionListeners.remove(listener);
	}
	
	// ------------------------------------------------------------------------
	// SEND DATA TO GADGET RESPONSE -------------------------------------------
	// ------------------------------------------------------------------------
	private void handleSendDataToGadgetResponse(SendDataToGadgetResponse incoming) {
		if (sendDataToGadgetResponseActionListeners != null) {
			for (final SendDataToGadgetResponseActionListener sendDataToGadgetResponseListener : sendDataToGadgetResponseActionListeners) {
				// 200, 415 and 508 each get a dedicated callback, and every callback in this
				// handler also receives the target gadget's ID and name from the body.
				if(incoming.getBody().getResult().equals(GarudaResponseCode.RC200.id)) {
					// 200 -> success
					// TODO check with incoming body
					new Thread() {
						public void run () { 
							sendDataToGadgetResponseListener.dataReceivedSuccessfully(incoming.getBody().getTargetGadgetID(), incoming.getBody().getTargetGadgetName()); 
						}
					}.start();
				} else if (incoming.getBody().getResult().equals(GarudaResponseCode.RC415.id)) {
					// 415 -> not found
					// TODO check with incoming body
					new Thread() {
						public void run () { 
							sendDataToGadgetResponseListener.dataSentNotFound(GarudaResponseCode.RC415, incoming.getBody().getTargetGadgetID(), incoming.getBody().getTargetGadgetName()); 
						}
					}.start();
				} else if (incoming.getBody().getResult().equals(GarudaResponseCode.RC508.id)) {
					// 508 -> incompatible data type sent 
					// TODO check with incoming body
					new Thread() {
						public void run () { 
							sendDataToGadgetResponseListener.incompatibleDataTypeSent(GarudaResponseCode.RC508, incoming.getBody().getTargetGadgetID(), incoming.getBody().getTargetGadgetName()); 
						}
					}.start();
				} else {
					try {
						// Codes other than 200, 415 and 508 go to
						// gotErrorOnSendDataToGadgetRequest when getFromId recognises them,
						// otherwise to the error listeners once per listener.
						final GarudaResponseCode errorCode = GarudaResponseCode.getFromId(incoming.getBody().getResult());
						new Thread() {
							public void run () { 
								sendDataToGadgetResponseListener.gotErrorOnSendDataToGadgetRequest(errorCode, incoming.getBody().getTargetGadgetID(), incoming.getBody().getTargetGadgetName()); 
							}
						}.start();
					} catch (IllegalArgumentException exc) {
						fireErrorListeners(exc.getMessage());
					}
				}
			}
		}
	}
	
	/**
	 * Same add contract as the other listener types: false for null or a listener already
	 * registered.
	 */
	public boolean addSendDataToGadgetResponseActionListener(SendDataToGadgetResponseActionListener listener) {
		if (listener == null) return false;
		if (sendDataToGadgetResponseActionListeners == null) sendDataToGadgetResponseActionListeners = new HashSet<SendDataToGadgetResponseActionListener>();
		return sendDataToGadgetResponseActionListeners.add(listener);
	}
	
	public boolean removeSendDataToGadgetResponseActionListener(SendDataToGadgetResponseActionListener listener) {
		if (listener == null) return false;
		if (sendDataToGadgetResponseActionListeners == null) return false;
		return sendDataToGadgetResponseActionListeners.remove(listener);
	}
	
	// ------------------------------------------------------------------------
	// SEND NOTIFICATION TO CORE ----------------------------------------------
	// ------------------------------------------------------------------------
	private void handleSendNotificationToCoreResponse(SendNotificationToCoreResponse incoming) {
		if (sendNotificationToCoreResponseActionListener != null) {
			for (final SendNotificationToCoreResponseActionListener sendNotificationToCoreListener : sendNotificationToCoreResponseActionListener) {
				// Only 200 and every other code are told apart here, and no body field besides the
				// result is passed to the listener.
				if(incoming.getBody().getResult().equals(GarudaResponseCode.RC200.id)) {
					// 200 -> success
					// TODO check with incoming body
					new Thread() {
						public void run () { 
							sendNotificationToCoreListener.notificationReceived(); 
						}
					}.start();
				}else {
					try {
						final GarudaResponseCode errorCode = GarudaResponseCode.getFromId(incoming.getBody().getResult());
						new Thread() {
							public void run () { 
								sendNotificationToCoreListener.notificationProcessError(errorCode); 
							}
						}.start();
					} catch (IllegalArgumentException exc) {
						fireErrorListeners(exc.getMessage());
					}
				}
			}
		}
	}
	
	/**
	 * Same add contract as the other listener types; the set is created lazily on the first
	 * non-null listener.
	 */
	public boolean addSendNotificationToCoreResponseActionListener(SendNotificationToCoreResponseActionListener listener) {
		if (listener == null) return false;
		if (sendNotificationToCoreResponseActionListener == null) sendNotificationToCoreResponseActionListener = new HashSet<SendNotificationToCoreResponseActionListener>();
		return sendNotificationToCoreResponseActionListener.add(listener);
	}
	
	public boolean removeSendNotificationToCoreResponseActionListener(SendNotificationToCoreResponseActionListener listener) {
		if (listener == null) return false;
		if (sendNotificationToCoreResponseActionListener == null) return false;
		return sendNotificationToCoreResponseActionListener.remove(listener);
	}
}
