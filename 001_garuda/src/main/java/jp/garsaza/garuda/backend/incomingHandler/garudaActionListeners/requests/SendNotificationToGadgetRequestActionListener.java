package jp.garsaza.garuda.backend.incomingHandler.garudaActionListeners.requests;

/**
 * Each callback identifies the gadget that sent the notification.
 */
public interface SendNotificationToGadgetRequestActionListener {
	public void terminateGadget(String sourceGadgetID, String sourceGadgetName);
	public void bringGadgetToFront(String sourceGadgetID, String sourceGadgetName);
	public void handleErrorFromCore(String sourceGadgetID, String sourceGadgetName);
}
