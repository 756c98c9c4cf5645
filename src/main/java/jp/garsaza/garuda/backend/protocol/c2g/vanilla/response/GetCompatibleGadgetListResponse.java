/*
 * Response message that carries a list of compatible gadget details, a result string and the name
 * and ID of the source gadget. initializeBody installs a body whose list starts empty,
 * addGadgetDetails appends entries one by one, and getBody exposes the typed body, whose
 * getGadgets hands back the live list.
 */
package jp.garsaza.garuda.backend.protocol.c2g.vanilla.response;

import java.util.ArrayList;
import java.util.List;

import jp.garsaza.garuda.backend.POJOs.CompatibleGadgetDetails;
import jp.garsaza.garuda.backend.protocol.ProtocolStructure;

public class GetCompatibleGadgetListResponse extends ProtocolStructure {

	@Override
	public void initializeHeader() {
		// The trailing braces make the header an instance of an anonymous subclass of
		// ProtocolHeader; its label is still the simple class name.
		this.header = new ProtocolHeader(this.getClass().getSimpleName()) {
		};
	}

	@Override
	public void initializeBody() {

		this.body = new GetCompatibleGadgetListResponseBody();
	}

	/**
	 * Delegates to the body's addGadget after a cast that fails with ClassCastException if the
	 * body is of another type; duplicates are kept.
	 */
	public void addGadgetDetails(final CompatibleGadgetDetails gadgetDetails) {

		((GetCompatibleGadgetListResponseBody) this.body).addGadget(gadgetDetails);
	}

	public GetCompatibleGadgetListResponseBody getBody() {

		return (GetCompatibleGadgetListResponseBody) this.body;
	}

	public static class GetCompatibleGadgetListResponseBody extends ProtocolBody {

		private String result;
		private String sourceGadgetName;
		private String sourceGadgetID;
		private List<CompatibleGadgetDetails> gadgets;

		/**
		 * Private, so only code inside GetCompatibleGadgetListResponse can create the body; the
		 * list is created here, so addGadget never meets a null list.
		 */
		private GetCompatibleGadgetListResponseBody () {
			this.gadgets = new ArrayList<CompatibleGadgetDetails>();
		}

		public String getSourceGadgetName() {
			return this.sourceGadgetName;
		}

		public void setSourceGadgetName(final String sourceGadgetName) {
			this.sourceGadgetName = sourceGadgetName;
		}

		public String getSourceGadgetID() {
			return this.sourceGadgetID;
		}

		public void setSourceGadgetID(final String sourceGadgetID) {
			this.sourceGadgetID = sourceGadgetID;
		}

		public String getResult() {
			return this.result;
		}

		public void setResult(final String result) {
			this.result = result;
		}

		public void addGadget(final CompatibleGadgetDetails gadget) {

			this.gadgets.add(gadget);
		}

		/**
		 * Returns the list itself, not a copy, so changes made by a caller show up in the body.
		 */
		public List<CompatibleGadgetDetails> getGadgets() {

			return this.gadgets;
		}
	}

	private void setBody(final GetCompatibleGadgetListResponseBody body) {
		this.body = body;
	}
}
