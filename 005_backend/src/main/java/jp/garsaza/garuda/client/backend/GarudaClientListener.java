/*
 * Turns Garuda platform callbacks into actions on the owning backend. Each error,
 * compatible-gadget list, data load or gadget load is logged at debug level and handed to
 * GarudaClientBackend, mostly as a two-value property change keyed by an event name. Load requests
 * first rebuild a Gadget from the request fields and bring the parent window to the front, then
 * fire the event and reply "Success". The only state is the backend reference fixed at
 * construction.
 */
package jp.garsaza.garuda.client.backend;

import jp.garsaza.garuda.platform.commons.Gadget;
import jp.garsaza.garuda.platform.commons.protocol.c2g.LoadDataRequest;
import jp.garsaza.garuda.platform.commons.protocol.c2g.LoadGadgetRequest;
import jp.garsaza.garuda.platform.commons.protocol.g2c.GetCompatibleGadgetListResponse;
import jp.garsaza.garuda.platform.gadget.handler.GadgetRequestListener;
import jp.garsaza.garuda.platform.gadget.handler.GadgetResponseListener;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;

/**
 * Receives requests and responses from the Garuda platform and forwards them
 * to the owning {@link GarudaClientBackend} as property change events.
 */

class GarudaClientListener implements GadgetRequestListener, GadgetResponseListener {

	/** Backend that receives the forwarded events. */
	private GarudaClientBackend garudaBackend;

	/**
	 * Logs under the backend's class name, so this listener's output shows up with the backend's
	 * log entries.
	 */
	private static final Logger LOG = Logger.getLogger(GarudaClientBackend.class);

	/**
	 * @param parent backend that receives the forwarded events
	 */
	protected GarudaClientListener(GarudaClientBackend parent) {
		this.garudaBackend = parent;
	}


	@Override
	public void protocolError(String error) {
		LOG.debug("Received Protocol Error.\n" + error);
		// Fires a null first value and the raw error text as the second.
		this.garudaBackend.fireDualPropertyChange("jp.garsaza.garuda.client.backend.gotErrors", null, error);
	}


	@Override
	public void getCompatibleGadgetList(GetCompatibleGadgetListResponse response) {
		LOG.debug("Got compatible software List.\n" + response.toString());
		// The gadget list goes straight to the backend rather than through a property change.
		this.garudaBackend.assignCompatibleSoftwareList(response.body.gadgets);
	}


	@Override
	public String loadData(LoadDataRequest request) {
		LOG.debug("Got load file request.\n" + request.toString());

		Gadget originGadget = new Gadget();
		originGadget.setId(request.body.originGadgetUUID);
		originGadget.setName(request.body.originGadgetName);

		this.garudaBackend.bringParentWindowToFront();
		// The data is either a file path or stream content to be wrapped in an input stream
		if (!request.body.isStream) {
			// Non-stream data is passed on unchanged as a file path, with the sending gadget as
			// the first value.
			this.garudaBackend.fireDualPropertyChange("jp.garsaza.garuda.client.backend.loadFile", originGadget, request.body.data);
		} else {
			// Stream content arrives as a string and is wrapped with the platform default charset.
			this.garudaBackend.fireDualPropertyChange("jp.garsaza.garuda.client.backend.loadStream", originGadget, IOUtils.toInputStream(request.body.data));
		}
		return "Success";
	}

	@Override
	public String loadGadget(LoadGadgetRequest request) {
		LOG.debug("Got load gadget request.\n" + request.toString());

		Gadget loadableGadget = new Gadget();
		loadableGadget.setId(request.body.loadableGadgetUUID);
		loadableGadget.setName(request.body.loadableGadgetName);
		// The entry point becomes the gadget path, while the source path travels separately as the
		// event's second value.
		loadableGadget.setPath(request.body.loadableGadgetEntryPoint);

		this.garudaBackend.bringParentWindowToFront();
		this.garudaBackend.fireDualPropertyChange("jp.garsaza.garuda.client.backend.loadGadget", loadableGadget, request.body.loadableGadgetSourcePath);
		return "Success";

	}

}
