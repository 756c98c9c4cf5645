/*
 * Reply message reporting the result of one recipe data transfer for a recipe, device and file
 * sequence number. It uses the same initializeHeader and initializeBody setup as the request and
 * the same typed getBody cast. The body extends GadgetToCoreProtocolBody.
 */
package jp.garsaza.garuda.backend.plugin.recipe.protocol.g2c.response;

import jp.garsaza.garuda.backend.protocol.GadgetToCoreProtocolBody;
import jp.garsaza.garuda.backend.protocol.ProtocolStructure;

public class SendRecipeDataToGadgetResponse extends ProtocolStructure {

	public void initializeHeader() {
		header = new ProtocolHeader(this.getClass().getSimpleName());
	}

	public void initializeBody() {
		body = new SendRecipeDataToGadgetResponseBody();
	}
	
	public static class SendRecipeDataToGadgetResponseBody extends GadgetToCoreProtocolBody {

		public String recipeID = null;
		public String result = null;
		/**
		 * Final with no setters, so every response body names the same target gadget, whatever the
		 * request addressed.
		 */
		public final String targetGadgetName = "Garuda Recipe Player";
		public final String targetGadgetID = "e1/wKgOvqGmFiiF4ZNJUzTihO3n1Pyx9Opaw1vzpfOLTioIW7GfKiA==";
		public String targetDeviceID = null;
		/**
		 * Stays at Java's default of 0 until setFileSequenceNo is called.
		 */
		public int fileSequenceNo;
		
		/*
		 * @formatter:off 
		 */
		public SendRecipeDataToGadgetResponseBody() {
		}
	
		public String getRecipeID() {
			return recipeID;
		}

		public void setRecipeID(String recipeID) {
			this.recipeID = recipeID;
		}

		public String getTargetDeviceID() {
			return targetDeviceID;
		}

		public void setTargetDeviceID(String targetDeviceID) {
			this.targetDeviceID = targetDeviceID;
		}
		
		
		public String getResult() {
			return result;
		}

		public void setResult(String result) {
			this.result = result;
		}

		public int getFileSequenceNo() {
			return fileSequenceNo;
		}

		public void setFileSequenceNo(int fileSequenceNo) {
			this.fileSequenceNo = fileSequenceNo;
		}

		@Override
		public String toString() {
			// Null fields appear as the text null in this line.
			return "SendPipelineMessageToGadgetResponseBody [recipeID=" + recipeID
					       + ", targetDeviceID=" + targetDeviceID + ", targetGadgetName="+ targetGadgetName 
					       + ", targetGadgetID="+ targetGadgetID+ ", result=" + result + ", fileSequenceNo="
						   +fileSequenceNo + "]";
		}

		// @formatter:on
	}


	public void setBody(SendRecipeDataToGadgetResponseBody body) {
		this.body = body;
	}

	public SendRecipeDataToGadgetResponseBody getBody() {
		return (SendRecipeDataToGadgetResponseBody) this.body;
	}

}
