/*
 * Request message that sends a payload to a gadget. Its body holds the data string with target and
 * source gadget names and IDs, target and source device IDs, a stream flag and file metadata
 * (filename, format, extension). The source-gadget accessors override ones declared on
 * GadgetToCoreProtocolBody, so callers holding that base type reach these fields. The header is
 * labelled with the simple class name.
 */
package jp.garsaza.garuda.backend.protocol.g2c.vanilla.request;

import jp.garsaza.garuda.backend.protocol.GadgetToCoreProtocolBody;
import jp.garsaza.garuda.backend.protocol.ProtocolStructure;

public class SendDataToGadgetRequest extends ProtocolStructure {

    @Override
    public void initializeHeader() {
        header = new ProtocolHeader(getClass().getSimpleName());
    }

    @Override
    public void initializeBody() {
        body = new SendDataToGadgetRequestBody();
    }

    public static class SendDataToGadgetRequestBody extends GadgetToCoreProtocolBody {

        private String data;
        private String targetGadgetName;
        private String targetGadgetID;
        /**
         * Defaults to false, so a body whose flag is never set reads as non-stream.
         */
        private boolean isStream;
        private String sourceGadgetName;
        private String sourceGadgetID;
        private String filename;
        private String format;
        private String extension;
        private String targetDeviceID;
        private String sourceDeviceID;

        public SendDataToGadgetRequestBody() {
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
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
         * The getter adds its own "is" prefix to the field name, so by the JavaBeans naming rule
         * tools see a boolean property named isStream rather than stream.
         */
        public boolean isIsStream() {
            return isStream;
        }

        public void setIsStream(boolean isStream) {
            this.isStream = isStream;
        }

        /**
         * Overrides the base-class accessor, so the value lives in this class's own field and not
         * in any field the base type may keep.
         */
        @Override
        public String getSourceGadgetName() {
            return sourceGadgetName;
        }

        @Override
        public void setSourceGadgetName(String sourceGadgetName) {
            this.sourceGadgetName = sourceGadgetName;
        }

        @Override
        public String getSourceGadgetID() {
            return sourceGadgetID;
        }

        @Override
        public void setSourceGadgetID(String sourceGadgetID) {
            this.sourceGadgetID = sourceGadgetID;
        }

        public String getFilename() {
            return filename;
        }

        public void setFilename(String filename) {
            this.filename = filename;
        }

        public String getFormat() {
            return format;
        }

        public void setFormat(String format) {
            this.format = format;
        }

        public String getExtension() {
            return extension;
        }

        public void setExtension(String extension) {
            this.extension = extension;
        }

        public String getTargetDeviceID() {
            return targetDeviceID;
        }

        public void setTargetDeviceID(String targetDeviceID) {
            this.targetDeviceID = targetDeviceID;
        }

        /**
         * Marked deprecated, so uses of the source device ID draw compiler warnings; the field is
         * still stored and returned as before.
         */
        @Deprecated
        public String getSourceDeviceID() {
            return sourceDeviceID;
        }

        @Deprecated
        public void setSourceDeviceID(String sourceDeviceID) {
            this.sourceDeviceID = sourceDeviceID;
        }
    }

    public void setBody(SendDataToGadgetRequestBody body) {
        this.body = body;
    }

    public SendDataToGadgetRequestBody getBody() {
        // Casts the inherited body field; a body of another type causes ClassCastException.
        return (SendDataToGadgetRequestBody)this.body;
    }
}
