package jp.garsaza.garuda.backend.incomingHandler.garudaActionListeners.responses.adapters;

import jp.garsaza.garuda.backend.incomingHandler.garudaActionListeners.responses.ActivateGadgetResponseActionListener;
import jp.garsaza.garuda.backend.incomingHandler.responseCodes.GarudaResponseCode;

/**
 * Empty bodies, so a subclass overrides only the callback it needs.
 */
public class ActivateGadgetResponseAdapter implements ActivateGadgetResponseActionListener {
	public void gadgetActivated() {}

	public void gadgetActivationFailed(GarudaResponseCode code) {}
}
