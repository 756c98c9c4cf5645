/*
 * Response message for a data transfer to a gadget, naming the target gadget by name and ID
 * together with a result string. The header takes the simple class name and the body starts with
 * all three fields null until they are set.
 */
package jp.garsaza.garuda.backend.protocol.c2g.vanilla.response;

import jp.garsaza.garuda.backend.protocol.ProtocolStructure;

public class SendDataToGadgetResponse extends ProtocolStructure {

    @Override
    public void initializeHeader() {
        header = new ProtocolHeader(getClass().getSimpleName());
    }

    @Override
    public void initializeBody() {
        body = new SendDataToGadgetResponseBody();
    }

    public static class SendDataToGadgetResponseBody extends ProtocolBody {

        /**
         * Stays null until setResult is called, since the constructor sets nothing.
         */
        private String result;
        private String targetGadgetName;
        private String targetGadgetID;

        public SendDataToGadgetResponseBody() {
        }

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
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
    }

    public void setBody(SendDataToGadgetResponseBody body) {
        this.body = body;
    }

    public SendDataToGadgetResponseBody getBody() {
        // Casts the inherited body field; a body of any other type causes ClassCastException.
        return (SendDataToGadgetResponseBody)this.body;
    }
}
