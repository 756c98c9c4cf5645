package jp.garsaza.garuda.platform.commons.handler;

import jp.garsaza.garuda.platform.commons.protocol.Response;

/**
 * Handles a request and holds the response that answers it.
 */
public abstract class RequestHandler implements Handler {

	protected Response response_ = null;

	public abstract Response getResponse();
}
