/*
 * Response message for a gadget load, reporting the loaded gadget's name and ID and a result
 * string in a body built on GadgetToCoreProtocolBody. The header takes the simple class name,
 * "LoadGadgetResponse".
 */
package jp.garsaza.garuda.backend.protocol.g2c.vanilla.response;

import jp.garsaza.garuda.backend.protocol.GadgetToCoreProtocolBody;
import jp.garsaza.garuda.backend.protocol.ProtocolStructure;

public class LoadGadgetResponse extends ProtocolStructure {

    @Override
    public void initializeHeader() {
        header = new ProtocolHeader(getClass().getSimpleName());
    }

    @Override
    public void initializeBody() {
        body = new LoadGadgetResponseBody();
    }

    public static class LoadGadgetResponseBody extends GadgetToCoreProtocolBody {

        private String loadedGadgetName;
        private String loadedGadgetID;
        private String result;

        /**
         * All three fields start null and are filled only through their setters.
         */
        public LoadGadgetResponseBody() {
        }

        public String getLoadedGadgetName() {
            return loadedGadgetName;
        }

        public void setLoadedGadgetName(String loadedGadgetName) {
            this.loadedGadgetName = loadedGadgetName;
        }

        public String getLoadedGadgetID() {
            return loadedGadgetID;
        }

        public void setLoadedGadgetID(String loadedGadgetID) {
            this.loadedGadgetID = loadedGadgetID;
        }

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }
    }

    /**
     * Accepting only LoadGadgetResponseBody matches the cast done in getBody.
     */
    public void setBody(LoadGadgetResponseBody body) {
        this.body = body;
    }

    public LoadGadgetResponseBody getBody() {
        // Throws ClassCastException if another body type was stored.
        return (LoadGadgetResponseBody)this.body;
    }
}
