/*
 * Callbacks for the core's answer after data was sent to another gadget. There are four outcomes:
 * received, data not found, incompatible type, or another error.
 */
package jp.garsaza.garuda.backend.incomingHandler.garudaActionListeners.responses;

import jp.garsaza.garuda.backend.incomingHandler.responseCodes.GarudaResponseCode;

/**
 * Each callback names the gadget the data was sent to.
 */
public interface SendDataToGadgetResponseActionListener {
	/**
	 * This is the only outcome without a result code; each of the three failures carries one.
	 */
	public void dataReceivedSuccessfully(String targetGadgetID, String targetGadgetName);
	public void dataSentNotFound(GarudaResponseCode code, String targetGadgetID, String targetGadgetName);
	public void incompatibleDataTypeSent(GarudaResponseCode code, String targetGadgetID, String targetGadgetName);
	public void gotErrorOnSendDataToGadgetRequest(GarudaResponseCode code, String targetGadgetID, String targetGadgetName);
}
