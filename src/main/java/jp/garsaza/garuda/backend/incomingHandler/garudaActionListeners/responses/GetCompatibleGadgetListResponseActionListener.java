/*
 * Callbacks for the core's answer to a compatible-gadget request. There is one callback for the
 * list itself and three failure callbacks, each of which carries the core's result code.
 */
package jp.garsaza.garuda.backend.incomingHandler.garudaActionListeners.responses;

import java.util.List;

import jp.garsaza.garuda.backend.POJOs.CompatibleGadgetDetails;
import jp.garsaza.garuda.backend.incomingHandler.responseCodes.GarudaResponseCode;

public interface GetCompatibleGadgetListResponseActionListener {
	public void gotCompatibleGadgetList(List<CompatibleGadgetDetails> gadgets);
	public void fileNotInOutBoundList(GarudaResponseCode code);
	public void noCompatibleGadgetsFound(GarudaResponseCode code);
	public void gotErrorOnCompatibleGadgetListRequest(GarudaResponseCode code);
}
