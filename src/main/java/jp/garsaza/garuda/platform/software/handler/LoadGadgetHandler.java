/*
 * Serves an incoming gadget-load request: handle() passes it to the SoftwareRequestListener, then
 * builds a LoadGadgetResponse constructed with true and sets the listener's returned string as its
 * result.
 */
package jp.garsaza.garuda.platform.software.handler;

import jp.garsaza.garuda.platform.commons.handler.RequestHandler;
import jp.garsaza.garuda.platform.commons.protocol.Response;
import jp.garsaza.garuda.platform.commons.protocol.c2s.LoadGadgetRequest;
import jp.garsaza.garuda.platform.commons.protocol.c2s.LoadGadgetResponse;

public class LoadGadgetHandler extends RequestHandler {

    private LoadGadgetRequest request_ = null;
    private SoftwareRequestListener listener_ = null;

    public LoadGadgetHandler(LoadGadgetRequest request, SoftwareRequestListener listener) {
        request_ = request;
        listener_ = listener;
    }

    @Override
    public void handle() {
        String result = listener_.loadGadget(request_);
        // A new response is built on every handle() call, so the reply carries the result from the
        // latest listener call.
        response_ = new LoadGadgetResponse(true);
        response_.Result(result);
    }

    @Override
    public Response getResponse() {
        return response_;
    }
}
