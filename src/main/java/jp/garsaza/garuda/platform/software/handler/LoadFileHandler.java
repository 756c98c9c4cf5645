/*
 * Serves an incoming file-load request: handle() asks the SoftwareRequestListener to load the file
 * and wraps the returned text in a new LoadFileResponse, which getResponse() then returns.
 */
package jp.garsaza.garuda.platform.software.handler;

import jp.garsaza.garuda.platform.commons.handler.RequestHandler;
import jp.garsaza.garuda.platform.commons.protocol.Response;
import jp.garsaza.garuda.platform.commons.protocol.c2s.LoadFileRequest;
import jp.garsaza.garuda.platform.commons.protocol.c2s.LoadFileResponse;

public class LoadFileHandler extends RequestHandler {

    private LoadFileRequest request_ = null;
    private SoftwareRequestListener listener_ = null;

    public LoadFileHandler(LoadFileRequest request, SoftwareRequestListener listener) {
        request_ = request;
        listener_ = listener;
    }

    @Override
    public void handle() {
        String result = listener_.loadFile(request_);
        response_ = new LoadFileResponse(true);
        response_.Result(result);
    }

    @Override
    public Response getResponse() {
        // Only handle() assigns response_ in this class, so call handle() first to get the reply
        // for this request.
        return response_;
    }
}
