/*
 * The recipe plugin calls one of these per listener on a new thread when data arrives, picking the
 * method by the request's stream flag.
 */
package jp.garsaza.garuda.backend.plugin.recipe.ActionListeners;

import java.io.File;
import java.util.List;

import jp.garsaza.garuda.backend.plugin.pipeline.protocol.c2g.request.sendPipelineDataToGadgetRequest.GarudaPipelineParameters;

public interface RecipeRequestActionListener
{
	/**
	 * The file is built from the path carried in the request, and datatype receives the input file
	 * format.
	 */
	public void gotDataFromRecipePlayer(File data, String datatype, int fileSequenceNo,
			List<GarudaPipelineParameters> parameters);
	
	/**
	 * The bytes arrive already Base64-decoded.
	 */
	public void gotDataFromRecipePlayerAsStream(byte[] data, String dataExtension, String dataFormat, int fileSequenceNo,
			List<GarudaPipelineParameters> parameters);
}
