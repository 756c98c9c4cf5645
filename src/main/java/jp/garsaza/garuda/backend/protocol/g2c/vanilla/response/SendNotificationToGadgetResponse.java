/*
 * Response message for a notification sent to a gadget; the body holds only a result string on top
 * of GadgetToCoreProtocolBody, and the header is labelled with the simple class name.
 */
package jp.garsaza.garuda.backend.protocol.g2c.vanilla.response;

import jp.garsaza.garuda.backend.protocol.GadgetToCoreProtocolBody;
import jp.garsaza.garuda.backend.protocol.ProtocolStructure;

public class SendNotificationToGadgetResponse extends ProtocolStructure {

    /**
     * Does no setup itself; header and body come from initializeHeader and initializeBody.
     */
    public SendNotificationToGadgetResponse() {
    }

    @Override
    public void initializeHeader() {
        header = new ProtocolHeader(getClass().getSimpleName());
    }

    @Override
    public void initializeBody() {
        body = new SendNotificationToGadgetResponseBody();
    }

    public static class SendNotificationToGadgetResponseBody extends GadgetToCoreProtocolBody {

        private String result;

        public SendNotificationToGadgetResponseBody() {
        }

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }
    }

    public void setBody(SendNotificationToGadgetResponseBody body) {
        this.body = body;
    }

    public SendNotificationToGadgetResponseBody getBody() {
        // Casts the inherited field; another body type causes ClassCastException.
        return (SendNotificationToGadgetResponseBody)this.body;
    }
}
