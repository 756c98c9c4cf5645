/*
 * Request message asking for a gadget to be activated; its body adds no fields of its own and
 * carries only what GadgetToCoreProtocolBody provides, while the header is labelled with the
 * simple class name.
 */
package jp.garsaza.garuda.backend.protocol.g2c.vanilla.request;

import jp.garsaza.garuda.backend.protocol.GadgetToCoreProtocolBody;
import jp.garsaza.garuda.backend.protocol.ProtocolStructure;

public class ActivateGadgetRequest extends ProtocolStructure {

    @Override
    public void initializeHeader() {
        header = new ProtocolHeader(getClass().getSimpleName());
    }

    @Override
    public void initializeBody() {
        body = new ActivateGadgetRequestBody();
    }

    public static class ActivateGadgetRequestBody extends GadgetToCoreProtocolBody {

        public ActivateGadgetRequestBody() {
        }
    }

    public void setBody(ActivateGadgetRequestBody body) {
        this.body = body;
    }

    public ActivateGadgetRequestBody getBody() {
        // Throws ClassCastException if another body type was stored.
        return (ActivateGadgetRequestBody)this.body;
    }
}
