/*
 * Response message for a data load, naming the target gadget by name and ID, the source and target
 * device IDs and a result string. Its body extends GadgetToCoreProtocolBody, so it also carries
 * whatever that base type defines; the header is labelled with the simple class name.
 */
package jp.garsaza.garuda.backend.protocol.g2c.vanilla.response;

import jp.garsaza.garuda.backend.protocol.GadgetToCoreProtocolBody;
import jp.garsaza.garuda.backend.protocol.ProtocolStructure;

public class LoadDataResponse extends ProtocolStructure {

    @Override
    public void initializeHeader() {
        header = new ProtocolHeader(getClass().getSimpleName());
    }

    @Override
    public void initializeBody() {
        body = new LoadDataResponseBody();
    }

    public static class LoadDataResponseBody extends GadgetToCoreProtocolBody {

        private String targetGadgetName;
        private String targetGadgetID;
        /**
         * Unlike the source device field in SendDataToGadgetRequestBody, this one and its
         * accessors carry no deprecation mark.
         */
        private String sourceDeviceID;
        private String targetDeviceID;
        private String result;

        /**
         * Sets nothing, so every field stays null until its setter is called.
         */
        public LoadDataResponseBody() {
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

        public void setResult(String result) {
            this.result = result;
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

    public void setBody(LoadDataResponseBody body) {
        this.body = body;
    }

    public LoadDataResponseBody getBody() {
        // Casts the inherited field; another body type causes ClassCastException.
        return (LoadDataResponseBody)this.body;
    }
}
