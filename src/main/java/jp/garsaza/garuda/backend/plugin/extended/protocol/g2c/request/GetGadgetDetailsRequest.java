package jp.garsaza.garuda.backend.plugin.extended.protocol.g2c.request;

import jp.garsaza.garuda.backend.protocol.GadgetToCoreProtocolBody;
import jp.garsaza.garuda.backend.protocol.ProtocolStructure;

/**
 * Asks the core for the details of its gadgets.
 */
public class GetGadgetDetailsRequest extends ProtocolStructure {

	@Override
	public void initializeHeader() {
		header = new ProtocolHeader(getClass().getSimpleName());
	}

	@Override
	public void initializeBody() {
		body = new GetGadgetDetailsRequestBody();
	}

	/**
	 * Adds no fields; it carries only the sender, from GadgetToCoreProtocolBody.
	 */
	public static class GetGadgetDetailsRequestBody extends GadgetToCoreProtocolBody {
	}

	public void setBody(GetGadgetDetailsRequestBody body) {
		this.body = body;
	}

	public GetGadgetDetailsRequestBody getBody() {
		return (GetGadgetDetailsRequestBody) this.body;
	}
}
