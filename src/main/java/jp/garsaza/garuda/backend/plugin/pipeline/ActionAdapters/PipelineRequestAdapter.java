/*
 * Pipeline request listener whose two callbacks do nothing, so a subclass overrides only the one
 * it handles.
 */
package jp.garsaza.garuda.backend.plugin.pipeline.ActionAdapters;

import java.io.File;
import java.io.IOException;
import java.util.List;

import jp.garsaza.garuda.backend.plugin.pipeline.ActionListeners.PipelineRequestActionListener;

/**
 * Implementation of pipeline action adapter. Override what you only need.
 *
 */
public class PipelineRequestAdapter implements PipelineRequestActionListener {

	/**
	 * The plugin calls this when the request is not a stream, passing a File built from the
	 * request's data string.
	 */
	@Override
	public void gotDataFromPipeline(File receivedFile, String filetype, List parameters){}

	/**
	 * The plugin calls this for stream requests, passing the Base64-decoded data bytes.
	 */
	@Override
	public void gotDataFromPipelineAsStream(byte[] receivedData, String filetype,
			String extension, List parameters) throws IOException {
		
	}

}
