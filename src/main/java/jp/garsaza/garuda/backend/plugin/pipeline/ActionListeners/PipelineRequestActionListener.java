package jp.garsaza.garuda.backend.plugin.pipeline.ActionListeners;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Interface used by gadgets that want to handle pipeline requests.
 *
 */
public interface PipelineRequestActionListener {
	/**
	 * Called when a request from pipeline engine  is received
	 * @param receivedData The resulting data from other gadgets or original pipeline data
	 * @param filetype The filetype which the gadget expected to accept
	 * @param parameters The input parameters of the request
	 */
	public void gotDataFromPipeline(File receivedData, String filetype, List parameters);

	/**
	 * Same as {@link PipelineRequestActionListener#gotDataFromPipeline(File, String, List) gotDataFromPipeline} but the data is received as a stream of bytes
	 * @throws IOException 
	 */
	public void gotDataFromPipelineAsStream(byte[] receivedData, String filetype, String extension,
			List parameters) throws IOException;


}
