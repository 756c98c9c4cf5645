/*
 * Both recipe delivery callbacks ignore their arguments, so a subclass that overrides only one
 * silently drops data arriving in the other form.
 */
package jp.garsaza.garuda.backend.plugin.recipe.ActionAdapters;

import java.io.File;
import java.util.List;

import jp.garsaza.garuda.backend.plugin.recipe.ActionListeners.RecipeRequestActionListener;
import jp.garsaza.garuda.backend.plugin.pipeline.protocol.c2g.request.sendPipelineDataToGadgetRequest.GarudaPipelineParameters;

/**
 * No-op implementation, so a subclass handles only the file or the stream delivery.
 */
public class RecipeRequestActionAdapter implements RecipeRequestActionListener
{
	/**
	 * Runs on its own thread for non-stream requests, with the File built from the path the sender
	 * sent.
	 */
	public void gotDataFromRecipePlayer(File data, String dataFormat, int fileSequenceNo, final List<GarudaPipelineParameters> parameters)
	{}

	/**
	 * Runs for stream requests; data already holds the Base64-decoded bytes.
	 */
	public void gotDataFromRecipePlayerAsStream(byte[] data, String dataExtension, final String dataFormat, int fileSequenceNo,
			List<GarudaPipelineParameters> parameters){}
}
