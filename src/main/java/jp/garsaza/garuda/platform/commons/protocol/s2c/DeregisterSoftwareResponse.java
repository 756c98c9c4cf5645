/*
 * Response that keeps its result string in a body, created lazily by the setter; the getter
 * returns null until a result is set.
 */
package jp.garsaza.garuda.platform.commons.protocol.s2c;

import jp.garsaza.garuda.platform.commons.protocol.Response;

public class DeregisterSoftwareResponse extends Response {

	public ResponseBody body;

	public DeregisterSoftwareResponse() {
	}
	
	public DeregisterSoftwareResponse(boolean fillHeader) {
		super(fillHeader);
	}

	@Override
	public String Result() {
		return body == null ? null : body.result;
	}

	@Override
	public void Result(String result) {
		// Later calls reuse the existing body.
		if (body == null) {
			body = createResponseBody();
		}
		body.result = result;
	}
}
