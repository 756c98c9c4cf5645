package jp.garsaza.garuda.backend.plugin.pipeline.protocol.c2g.request;

import java.util.List;

import jp.garsaza.garuda.backend.protocol.ProtocolStructure;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Class containing the structure of a "sendPipelineDataToGadgetRequest" from Core to Gadget Plugin.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class sendPipelineDataToGadgetRequest extends
		ProtocolStructure {

	/**
	 * The header ID is the class's simple name, "sendPipelineDataToGadgetRequest", with a
	 * lowercase first letter. JSON fields not mapped here are ignored rather than failing the
	 * parse.
	 */
	@Override
	public void initializeHeader() {
		this.header = new ProtocolHeader(this.getClass().getSimpleName());
	}

	@Override
	public void initializeBody() {
		this.body = new SendPipelineMessageToGadgetBody();
	}
	
	/**
	 * A single name and value pair. The list of these reaches listeners as a raw List.
	 */
	public static class GarudaPipelineParameters {
		private String name;
		private String value;
		
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getValue() {
			return value;
		}
		public void setValue(String value) {
			this.value = value;
		}
		
		
	}

	/**
	 * Class containing the body of a "sendPipelineDataToGadgetRequest".
	 */
	public static class SendPipelineMessageToGadgetBody extends
			ProtocolBody {

		// Here comes additional content to this request from the parent body:
		/** Holds the name of the gadget that sent this */
		private String sourceGadgetName;
		/** Holds the ID of the gadget that sent this */
		private String sourceGadgetID;
		/** Holds the name of the gadget that is targetted */
		private String targetGadgetName;
		/** Holds the ID of the gadget that is targetted */
		private String targetGadgetID;
		/** Holds the content that has been sent */
		private String data;
		/** Notifies the gadget if the data is stream */
		private boolean isStream;
		/** The device that holds the gadget */
		private String targetDeviceID;
		/** Holds the pipelineID of this specific execution */
		private String pipelineID;
		/** Holds the name of the file */
		private String filename;
		/** Holds the extension that was sent, valid if this is a stream */ 
		private String inputfileextension;
		/** Holds the filetype that was sent, only valid if this is not a stream */
		private String inputfileformat;
		/** Holds the extension of the output */ 
		private String outputfileextension;
		/** Holds the filetype of the output */
		private String outputfileformat;
		/** Holds a list of input parameters */
		private List<GarudaPipelineParameters> parameters;

		public String getTargetGadgetID() {
			return targetGadgetID;
		}
		public void setTargetGadgetID(String targetGadgetID) {
			this.targetGadgetID = targetGadgetID;
		}
		public String getTargetGadgetName() {
			return targetGadgetName;
		}
		public void setTargetGadgetName(String targetGadgetName) {
			this.targetGadgetName = targetGadgetName;
		}
		
		
		
		/**
		 * Both accessors use the JSON key "isStream". Without the annotation, Jackson would derive
		 * the key "stream" from this boolean getter.
		 */
		@JsonProperty("isStream")
		public boolean isStream() {
			return isStream;
		}
		@JsonProperty("isStream")
		public void setStream(boolean isStream) {
			this.isStream = isStream;
		}
		/**
		 * This is a file path when isStream is false and Base64 content when it is true.
		 */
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
		public String getPipelineID() {
			return pipelineID;
		}
		public void setPipelineID(String pipelineID) {
			this.pipelineID = pipelineID;
		}
		/**
		 * This stays null when the JSON omits it, and the null is passed to listeners as is.
		 */
		public List<GarudaPipelineParameters> getParameters() {
			return parameters;
		}

		public void setParameters(List<GarudaPipelineParameters> parameters) {
			this.parameters = parameters;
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
		public String getOutputfileextension() {
			return outputfileextension;
		}
		public void setOutputfileextension(String outputfileextension) {
			this.outputfileextension = outputfileextension;
		}
		public String getOutputfileformat() {
			return outputfileformat;
		}
		public void setOutputfileformat(String outputfileformat) {
			this.outputfileformat = outputfileformat;
		}
		
		
	}

	public void setBody(SendPipelineMessageToGadgetBody body) {
		this.body = body;
	}

	/**
	 * initializeBody and setBody only store this body type, so the cast holds for bodies set
	 * through them.
	 */
	public SendPipelineMessageToGadgetBody getBody() {
		return (SendPipelineMessageToGadgetBody) this.body;
	}

}
