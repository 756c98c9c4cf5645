/*
 * Callbacks for the core's answer to activation: either success, or failure with the core's result
 * code.
 */
package jp.garsaza.garuda.backend.incomingHandler.garudaActionListeners.responses;

import jp.garsaza.garuda.backend.incomingHandler.responseCodes.GarudaResponseCode;

public interface ActivateGadgetResponseActionListener {
	public void gadgetActivated();
	public void gadgetActivationFailed(GarudaResponseCode code);
}
