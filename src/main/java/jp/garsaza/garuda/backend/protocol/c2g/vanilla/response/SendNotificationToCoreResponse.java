/*
 * Response message sent back after a notification to the core, holding only a result string in its
 * body; the header is labelled "SendNotificationToCoreResponse" from the simple class name.
 */
package jp.garsaza.garuda.backend.protocol.c2g.vanilla.response;

import jp.garsaza.garuda.backend.protocol.ProtocolStructure;

public class SendNotificationToCoreResponse extends ProtocolStructure {

    @Override
    public void initializeHeader() {
        header = new ProtocolHeader(getClass().getSimpleName());
    }

    @Override
    public void initializeBody() {
        body = new SendNotificationToCoreResponseBody();
    }

    public static class SendNotificationToCoreResponseBody extends ProtocolBody {

        private String result;

        public SendNotificationToCoreResponseBody() {
        }

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }
    }

    public void setBody(SendNotificationToCoreResponseBody body) {
        this.body = body;
    }

    public SendNotificationToCoreResponseBody getBody() {
        // Casts the inherited body field, so a body of another type causes ClassCastException.
        return (SendNotificationToCoreResponseBody)this.body;
    }
}
