/*
 * Callback contract for reporting errors, either a backend error with a message alone, or an
 * incoming-message error with its related class and optionally the source gadget.
 */
package jp.garsaza.garuda.backend.incomingHandler.garudaActionListeners;

public interface GarudaErrorActionListener {
	
	public void garudaBackendErrorDetected(String errorMessage);
	public void garudaIncomingMessageErrorDetected(String errorMessage, Class relatedClass);
	public void garudaIncomingMessageErrorDetected(String errorMessage, Class relatedClass, String sourceGadgetID, String sourceGadgetName);
}
