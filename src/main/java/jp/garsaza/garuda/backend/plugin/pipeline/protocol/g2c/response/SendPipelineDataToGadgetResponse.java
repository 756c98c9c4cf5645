package jp.garsaza.garuda.backend.plugin.pipeline.protocol.g2c.response;

import jp.garsaza.garuda.backend.protocol.GadgetToCoreProtocolBody;
import jp.garsaza.garuda.backend.protocol.ProtocolStructure;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Class containing the structure of a "SendPipelineDataToGadgetResponse" from Gadget Plugin to Core.
 */
public class SendPipelineDataToGadgetResponse extends
		ProtocolStructure {

	@Override
	public void initializeHeader() {
		// The header ID is the class's simple name, "SendPipelineDataToGadgetResponse".
		this.header = new ProtocolHeader(this.getClass().getSimpleName());
	}

	@Override
	public void initializeBody() {
		this.body = new SendPipelineMessageToGadgetResponseBody();
	}

	/**
	 * Class containing the body of a "SendPipelineDataToGadgetResponse".
	 */
	public static class SendPipelineMessageToGadgetResponseBody extends
			GadgetToCoreProtocolBody {

		// Here comes additional content to this response from the parent body:
		
		/** Holds the ID of the gadget that is targetted */
		private String targetGadgetID;
		/** Holds the name of the gadget that is targetted */
		private String targetGadgetName;
		/** The device that holds the gadget */
		private String targetDeviceID;
		/** Holds the pipelineID of this specific execution */
		private String pipelineID;
		/** Holds the the status of the execution */
		private String result;
		/** Holds the name of the file */
		private String filename;
		/** Holds the extension that was sent, valid if this is a stream */ 
		private String fileextension;
		/** Holds the filetype that was sent, only valid if this is not a stream */
		private String fileformat;
		/** Holds the message that has been sent */
		private String data;
		/** Is the data sent as a stream? */
		private boolean isStream;
		
		public String getPipelineID() {
			return pipelineID;
		}

		public void setPipelineID(String pipelineID) {
			this.pipelineID = pipelineID;
		}

		public boolean isStream() {
			return isStream;
		}

		/**
		 * Only the setter carries the "isStream" name here, while the request body annotates both
		 * accessors.
		 */
		@JsonProperty("isStream")
		public void setStream(boolean isStream) {
			this.isStream = isStream;
		}

		public String getFileextension() {
			return fileextension;
		}

		public void setFileextension(String fileextension) {
			this.fileextension = fileextension;
		}

		public String getFileformat() {
			return fileformat;
		}

		public void setFileformat(String fileformat) {
			this.fileformat = fileformat;
		}

		public String getFilename() {
			return filename;
		}

		public void setFilename(String filename) {
			this.filename = filename;
		}

		public String getData() {
			return data;
		}

		/**
		 * This holds the absolute file path, or Base64 of the file's bytes when isStream is true.
		 */
		public void setData(String data) {
			this.data = data;
		}

		public String getTargetDeviceID() {
			return targetDeviceID;
		}

		public void setTargetDeviceID(String targetDeviceID) {
			this.targetDeviceID = targetDeviceID;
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

		public String getResult() {
			return result;
		}

		/**
		 * Set to GarudaResponseCode.RC200's id on success, or to the given pipeline response
		 * code's id on failure.
		 */
		public void setResult(String result) {
			this.result = result;
		}
		
		
	}

	public void setBody(SendPipelineMessageToGadgetResponseBody body) {
		this.body = body;
	}

	/**
	 * setBody and initializeBody only store this body type, so the cast holds for bodies set
	 * through them.
	 */
	public SendPipelineMessageToGadgetResponseBody getBody() {
		return (SendPipelineMessageToGadgetResponseBody) this.body;
	}

}
