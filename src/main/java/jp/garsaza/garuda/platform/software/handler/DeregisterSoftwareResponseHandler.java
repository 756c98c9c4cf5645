/*
 * Wraps a deregistration response in the base ResponseHandler and adds no behavior of its own.
 */
package jp.garsaza.garuda.platform.software.handler;

import jp.garsaza.garuda.platform.commons.handler.ResponseHandler;
import jp.garsaza.garuda.platform.commons.protocol.Response;

public class DeregisterSoftwareResponseHandler extends ResponseHandler {
    public DeregisterSoftwareResponseHandler(Response response) {
        super(response);
    }
}
