/*
 * Message whose header id is the class's simple name and whose body carries data with its origin
 * gadget, file name, extension, format, stream flag and source and target device ids. The
 * ProtocolStructure constructor calls initializeHeader and initializeBody, so a new instance
 * already holds an empty LoadDataRequestBody and getBody can be used at once.
 */
package jp.garsaza.garuda.backend.protocol.c2g.vanilla.request;

import jp.garsaza.garuda.backend.protocol.ProtocolStructure;

public class LoadDataRequest extends ProtocolStructure {

	@Override
	public void initializeHeader() {
		// getClass() gives the runtime class, so for this class the id is "LoadDataRequest" while
		// a subclass would send its own simple name.
		this.header = new ProtocolHeader(this.getClass().getSimpleName());
	}
	
	@Override
	public void initializeBody() {
		this.body = new LoadDataRequestBody();
	}

	public static class LoadDataRequestBody extends ProtocolBody {
		
		private String data;
		private String originGadgetName;
		private String originGadgetID;
		private boolean isStream;
		private String filename;
		private String extension;
		private String format;
		private String sourceDeviceID;
		private String targetDeviceID;
		
		public String getData() {
			return data;
		}

		public void setData(String data) {
			this.data = data;
		}
		
		public String getOriginGadgetName() {
			return originGadgetName;
		}

		public void setOriginGadgetName(String originGadgetName) {
			this.originGadgetName = originGadgetName;
		}

		public String getOriginGadgetID() {
			return originGadgetID;
		}

		public void setOriginGadgetID(String originGadgetID) {
			this.originGadgetID = originGadgetID;
		}

		/**
		 * This pair and the isStream/setStream pair below read and write the same field, so either
		 * naming of the flag gives the same value.
		 */
		public boolean isIsStream() {
			return isStream;
		}

		public void setIsStream(boolean isStream) {
			this.isStream = isStream;
		}

		public boolean isStream() {
			return isStream;
		}

		public void setStream(boolean isStream) {
			this.isStream = isStream;
		}

		public String getFilename() {
			return filename;
		}

		public void setFilename(String filename) {
			this.filename = filename;
		}

		public String getExtension() {
			return extension;
		}

		public void setExtension(String extension) {
			this.extension = extension;
		}
		
		public String getFormat() {
			return format;
		}

		public void setFormat(String format) {
			this.format = format;
		}

		public String getSourceDeviceID() {
			return sourceDeviceID;
		}

		public void setSourceDeviceID(String sourceDeviceID) {
			this.sourceDeviceID = sourceDeviceID;
		}

		public String getTargetDeviceID() {
			return targetDeviceID;
		}

		public void setTargetDeviceID(String targetDeviceID) {
			this.targetDeviceID = targetDeviceID;
		}
	}
	
	public void setBody(LoadDataRequestBody body)
    {
        this.body = body;
    }

    /**
     * The cast holds because this class stores a body only through initializeBody or setBody, both
     * of which supply a LoadDataRequestBody.
     */
    public LoadDataRequestBody getBody()
    {
        return (LoadDataRequestBody) this.body;
    }
}
