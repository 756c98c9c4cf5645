/*
 * Message object for the response to a gadget activation: it fills the inherited header with its
 * own simple class name and the inherited body with a nested holder of a result string plus the
 * name and ID of the source gadget. getBody and setBody give typed access to that body.
 */
package jp.garsaza.garuda.backend.protocol.c2g.vanilla.response;

import jp.garsaza.garuda.backend.protocol.ProtocolStructure;

public class ActivateGadgetResponse extends ProtocolStructure {

    @Override
    public void initializeHeader() {
        // The header is labelled with the simple class name, so this one carries
        // "ActivateGadgetResponse".
        header = new ProtocolHeader(getClass().getSimpleName());
    }

    @Override
    public void initializeBody() {
        body = new ActivateGadgetResponseBody();
    }

    public static class ActivateGadgetResponseBody extends ProtocolBody {

        private String result;
        private String sourceGadgetName;
        private String sourceGadgetID;

        public ActivateGadgetResponseBody() {
        }

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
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
    }

    public void setBody(ActivateGadgetResponseBody body) {
        this.body = body;
    }

    public ActivateGadgetResponseBody getBody() {
        // Casts the inherited field, so a body of any other type stored there causes
        // ClassCastException.
        return (ActivateGadgetResponseBody) this.body;
    }
}
