/*
 * Callbacks for the core's answer to a notification: either received, or a processing error with
 * its result code.
 */
package jp.garsaza.garuda.backend.incomingHandler.garudaActionListeners.responses;

import jp.garsaza.garuda.backend.incomingHandler.responseCodes.GarudaResponseCode;

public interface SendNotificationToCoreResponseActionListener {
	public void notificationReceived();
	public void notificationProcessError(GarudaResponseCode code);
}
