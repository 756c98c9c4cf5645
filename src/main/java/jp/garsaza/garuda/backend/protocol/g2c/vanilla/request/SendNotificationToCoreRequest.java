/*
 * A gadget-to-core notification. The header id is the class's simple name, and the body adds a
 * type and a message to the sender fields it inherits from GadgetToCoreProtocolBody.
 */
package jp.garsaza.garuda.backend.protocol.g2c.vanilla.request;

import jp.garsaza.garuda.backend.protocol.GadgetToCoreProtocolBody;
import jp.garsaza.garuda.backend.protocol.ProtocolStructure;

public class SendNotificationToCoreRequest extends ProtocolStructure {

    @Override
    public void initializeHeader() {
        // The id is taken from the runtime class, so a subclass would send its own simple name
        // instead of "SendNotificationToCoreRequest".
        header = new ProtocolHeader(getClass().getSimpleName());
    }

    @Override
    public void initializeBody() {
        body = new SendNotificationToCoreRequestBody();
    }

    public static class SendNotificationToCoreRequestBody extends GadgetToCoreProtocolBody {

        /**
         * Both fields stay null until they are set. The example gadget fills the type from the
         * first word after "notify" and the message from the remaining words.
         */
        private String type;
        private String message;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }

    public void setBody(SendNotificationToCoreRequestBody body) {
        this.body = body;
    }

    public SendNotificationToCoreRequestBody getBody() {
        // Returns the same body object that was created in initializeBody or passed to setBody, so
        // setters called on it change the message that will be sent.
        return (SendNotificationToCoreRequestBody)this.body;
    }
}
