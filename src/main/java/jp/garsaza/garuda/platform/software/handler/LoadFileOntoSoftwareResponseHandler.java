/*
 * Wraps a load-file response in the base ResponseHandler without overriding any of its behavior.
 */
package jp.garsaza.garuda.platform.software.handler;

import jp.garsaza.garuda.platform.commons.handler.ResponseHandler;
import jp.garsaza.garuda.platform.commons.protocol.Response;

public class LoadFileOntoSoftwareResponseHandler extends ResponseHandler {

    public LoadFileOntoSoftwareResponseHandler(Response response) {
        super(response);
    }
}
