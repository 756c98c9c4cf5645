package jp.garsaza.garuda.backend.incomingHandler.garudaActionListeners.requests;

/**
 * Each callback gets the notification's type and message.
 */
public interface SendNotificationToGadgetRequestActionListener {
	public void terminateGadget(String notificationType, String message);
	public void bringGadgetToFront(String notificationType, String message);
	public void handleErrorFromCore(String notificationType, String message);
}
