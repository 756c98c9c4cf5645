/*
 * Callbacks for a load-data request, delivered either as a File or as a byte array, each with
 * source gadget, device IDs, filename and data format.
 */
package jp.garsaza.garuda.backend.incomingHandler.garudaActionListeners.requests;

import java.io.File;

public interface LoadDataRequestActionListener {
	public void loadDataRequestReceivedAsFile(File file, String sourceGadgetID, String sourceGadgetName, String sourceDeviceID, String targetDeviceID, String filename, String dataFormat);
	public void loadDataRequestReceivedAsStream(byte[] stream, String sourceGadgetID, String sourceGadgetName, String sourceDeviceID, String targetDeviceID, String filename, String dataFormat);
}
