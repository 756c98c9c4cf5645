/*
 * A core-to-gadget message carrying a list of gadgets. ProtocolStructure's two hooks give it a
 * fixed header id and a body that holds the list, and the typed getter casts the inherited body
 * back to that type.
 */
package jp.garsaza.garuda.backend.plugin.extended.protocol.c2g.response;

import java.util.ArrayList;
import java.util.List;

import jp.garsaza.garuda.backend.POJOs.GarudaGadget;
import jp.garsaza.garuda.backend.protocol.ProtocolStructure;

/**
 * The core's answer with its gadgets' details. Its header id is "GetGadgetsDetailsResponse", the
 * id GarudaBackendExtendedPlugin reads.
 */
public class GetGadgetDetailsResponse extends ProtocolStructure {

	@Override
	public void initializeHeader() {
		// The id is a literal rather than getSimpleName(). The class's own simple name has no "s"
		// after "Gadget", so the literal is required to match the id the plugin reads.
		header = new ProtocolHeader("GetGadgetsDetailsResponse");
	}

	@Override
	public void initializeBody() {
		body = new GetGadgetDetailsResponseBody();
	}

	public static class GetGadgetDetailsResponseBody extends ProtocolBody {

		/**
		 * Starts empty, so a body that was never filled returns an empty list instead of null.
		 */
		private List<GarudaGadget> gadgets = new ArrayList<GarudaGadget>();

		public List<GarudaGadget> getGadgets() {
			return gadgets;
		}

		public void setGadgets(List<GarudaGadget> gadgets) {
			this.gadgets = gadgets;
		}
	}

	public void setBody(GetGadgetDetailsResponseBody body) {
		this.body = body;
	}

	public GetGadgetDetailsResponseBody getBody() {
		return (GetGadgetDetailsResponseBody) this.body;
	}
}
