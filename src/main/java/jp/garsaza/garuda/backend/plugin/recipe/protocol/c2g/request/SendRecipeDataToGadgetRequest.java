/*
 * Protocol message carrying recipe data and file details to a target gadget. It is built on the
 * shared ProtocolStructure header and body fields. Callers run initializeHeader and initializeBody
 * to create both parts, then fill the body through getBody. getBody casts the inherited body field
 * back to this class's body type. Unknown JSON properties at the top level are ignored when
 * Jackson maps incoming data onto this class.
 */
package jp.garsaza.garuda.backend.plugin.recipe.protocol.c2g.request;

import java.util.ArrayList;

import jp.garsaza.garuda.backend.plugin.pipeline.protocol.c2g.request.sendPipelineDataToGadgetRequest.GarudaPipelineParameters;
import jp.garsaza.garuda.backend.protocol.ProtocolStructure;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SendRecipeDataToGadgetRequest extends ProtocolStructure {

	/**
	 * The header is named after the runtime simple class name, so a subclass would report its own
	 * name here.
	 */
	public void initializeHeader() {
		header=new ProtocolHeader(this.getClass().getSimpleName());
	}

	/**
	 * Replaces any existing body with a fresh one holding the defaults below, so values set on an
	 * earlier body are dropped.
	 */
	public void initializeBody() {
		body=new SendRecipeDataToGadgetRequestBody();
	}
	
	public static class SendRecipeDataToGadgetRequestBody extends ProtocolBody {
		private int fileSequenceNo = 0;
		private String sourceGadgetName = null;
		private String sourceGadgetID = null;
		/**
		 * The target name and ID default to the recipe player, so a sender sets them only to
		 * address a different gadget.
		 */
		private String targetGadgetName = "Garuda Recipe Player";
		private String targetGadgetID = "e1/wKgOvqGmFiiF4ZNJUzTihO3n1Pyx9Opaw1vzpfOLTioIW7GfKiA==";
		private String recipeID = null;
		private String data = null;
		private String targetDeviceID = null;
		private String filename = null;
		private String inputfileextension =null;
		private String inputfileformat =null;
		private  boolean isStream = false;
		/**
		 * Starts as an empty list rather than null, so it can be iterated without a check unless
		 * setParameters later passes null.
		 */
		private ArrayList <GarudaPipelineParameters> parameters = new ArrayList<GarudaPipelineParameters> ();
		
		// @formatter:off
	
		
		public int getFileSequenceNo() {
			return fileSequenceNo;
		}

		public void setFileSequenceNo(int fileSequenceNo) {
			this.fileSequenceNo = fileSequenceNo;
		}

		public String getData() {
			return data;
		}

		public void setData(String data) {
			this.data = data;
		}

		public String getSourceGadgetName() {
			return sourceGadgetName;
		}

		public void setSourceGadgetName(String sourceGadgetName) {
			this.sourceGadgetName = sourceGadgetName;
		}

		public String getSourceGadgetID() {
			return sourceGadgetID;
		}

		public void setSourceGadgetID(String sourceGadgetID) {
			this.sourceGadgetID = sourceGadgetID;
		}

		public String getRecipeID() {
			return recipeID;
		}

		public void setRecipeID(String recipeID) {
			this.recipeID = recipeID;
		}

		public String getTargetGadgetName() {
			return targetGadgetName;
		}

		public void setTargetGadgetName(String targetGadgetName) {
			this.targetGadgetName = targetGadgetName;
		}

		public String getTargetGadgetID() {
			return targetGadgetID;
		}

		public void setTargetGadgetID(String targetGadgetID) {
			this.targetGadgetID = targetGadgetID;
		}

		/**
		 * Named getIsStream rather than isStream, so bean-style mappers see the property as
		 * isStream.
		 */
		public boolean getIsStream() {
			return isStream;
		}

		public void setIsStream(boolean isStream) {
			this.isStream = isStream;
		}
		public String getTargetDeviceID() {
			return targetDeviceID;
		}

		public void setTargetDeviceID(String targetDeviceID) {
			this.targetDeviceID = targetDeviceID;
		}

		public String getFilename() {
			return filename;
		}

		public void setFilename(String filename) {
			this.filename = filename;
		}

		public String getInputfileextension() {
			return inputfileextension;
		}

		public void setInputfileextension(String inputfileextension) {
			this.inputfileextension = inputfileextension;
		}

		public String getInputfileformat() {
			return inputfileformat;
		}

		public void setInputfileformat(String inputfileformat) {
			this.inputfileformat = inputfileformat;
		}
	
		/**
		 * Returns the live list, so adding to it changes this body directly.
		 */
		public ArrayList<GarudaPipelineParameters> getParameters() {
			return parameters;
		}

		public void setParameters(ArrayList<GarudaPipelineParameters> parameters) {
			this.parameters = parameters;
		}

		// @formatter:on

	}
	
	
	/**
	 * Accepts only this body type, which keeps the cast in getBody valid while the inherited field
	 * is set only through here or initializeBody.
	 */
	public void setBody(SendRecipeDataToGadgetRequestBody body) {
		this.body = body;
	}

	/**
	 * Casting a null body yields null, while a body of another ProtocolBody type throws
	 * ClassCastException.
	 */
	public SendRecipeDataToGadgetRequestBody getBody() {
		return (SendRecipeDataToGadgetRequestBody) this.body;
	}
	
}
