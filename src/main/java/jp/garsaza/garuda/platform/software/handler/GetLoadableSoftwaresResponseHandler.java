/*
 * Routes a loadable-softwares response to a listener, which handle calls with the response kept by
 * the base class.
 */
package jp.garsaza.garuda.platform.software.handler;

import jp.garsaza.garuda.platform.commons.handler.ResponseHandler;
import jp.garsaza.garuda.platform.commons.protocol.Response;
import jp.garsaza.garuda.platform.commons.protocol.s2c.GetLoadableSoftwaresResponse;

public class GetLoadableSoftwaresResponseHandler extends ResponseHandler {

    SoftwareResponseListener listener_;

    public GetLoadableSoftwaresResponseHandler(Response response,
            SoftwareResponseListener listener) {
        super(response);
        listener_ = listener;
    }

    @Override
    public void handle() {
        // The cast throws ClassCastException if response_ is any other Response type.
        listener_.getLoadableSoftwares((GetLoadableSoftwaresResponse) response_);
    }
}
