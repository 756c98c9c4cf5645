/*
 * Response that stores its result string in a body, created lazily the first time a result is set,
 * and prints the header with that result in toString.
 */
package jp.garsaza.garuda.platform.commons.protocol.s2c;

import jp.garsaza.garuda.platform.commons.protocol.Response;

/**
 * Response of LoadFileOntoSoftware.
 * 
 * 
 */
public class LoadFileOntoSoftwareResponse extends Response {

	public ResponseBody body;

	public LoadFileOntoSoftwareResponse() {
	}

	public LoadFileOntoSoftwareResponse(boolean fillHeader) {
		super(fillHeader);
	}

	@Override
	public String Result() {
		return body == null ? null : body.result;
	}

	@Override
	public void Result(String result) {
		if (body == null) {
			body = createResponseBody();
		}
		body.result = result;
	}

	/**
	 * Expects the body to exist, as it does after the result setter has run.
	 */
	@Override
	public String toString() {
		return header.toString() + " {body : result = " + body.result + "}";
	}
}
