/*
 * Base for handlers of received responses: the constructor stores the response, and handle(),
 * unless overridden, only logs its result text at debug level.
 */
package jp.garsaza.garuda.platform.commons.handler;

import jp.garsaza.garuda.platform.commons.protocol.Response;

import org.apache.log4j.Logger;

/**
 * Handles a response. By default it only logs the result.
 */
public abstract class ResponseHandler implements Handler {

	private static final Logger LOG = Logger.getLogger(ResponseHandler.class);

	protected Response response_ = null;

	public ResponseHandler(Response response) {
		response_ = response;
	}

	@Override
	public void handle() {
		LOG.debug("Response result: " + response_.Result());
	}
}
