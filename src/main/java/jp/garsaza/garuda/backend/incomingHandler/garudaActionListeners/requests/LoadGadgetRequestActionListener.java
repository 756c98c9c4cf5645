/*
 * Callback receiving the details of the gadget that a load request asks to load.
 */
package jp.garsaza.garuda.backend.incomingHandler.garudaActionListeners.requests;

import jp.garsaza.garuda.backend.POJOs.LoadableGadgetDetails;

public interface LoadGadgetRequestActionListener {
	public void loadGadgetRequest(LoadableGadgetDetails loadDetails);
}
