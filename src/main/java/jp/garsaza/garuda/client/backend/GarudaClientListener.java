package jp.garsaza.garuda.client.backend;

import jp.garsaza.garuda.platform.commons.Software;
import jp.garsaza.garuda.platform.commons.protocol.c2s.LoadFileRequest;
import jp.garsaza.garuda.platform.commons.protocol.c2s.LoadGadgetRequest;
import jp.garsaza.garuda.platform.commons.protocol.s2c.GetCompatibleSoftwareListResponse;
import jp.garsaza.garuda.platform.commons.protocol.s2c.GetLoadableSoftwaresResponse;
import jp.garsaza.garuda.platform.software.handler.SoftwareRequestListener;
import jp.garsaza.garuda.platform.software.handler.SoftwareResponseListener;

import org.apache.log4j.Logger;

/**
 * Receives requests and responses from the Core and turns them into backend property changes. One
 * instance is created per backend in its constructor.
 */
class GarudaClientListener implements SoftwareRequestListener,SoftwareResponseListener{
	private GarudaClientBackend garudaBackend;
	private static final Logger LOG = Logger.getLogger(GarudaClientBackend.class);

	protected GarudaClientListener(GarudaClientBackend parent){
		this.garudaBackend=parent;
	}


	@Override
	public void protocolError(String message) {
		// Logged only. The UI learns of protocol errors through the PlatformEventManager listener
		// in the backend.
		LOG.debug("Received Protocol Error.\n"+message);
	}


	@Override
	public void getCompatibleSoftwareList(
			GetCompatibleSoftwareListResponse response) {
		LOG.debug("Got compatible software List.\n" + response.toString());
		garudaBackend.assignCompatibleSoftwareList(response.getSoftwareList());
	}


	@Override
	public void getLoadableSoftwares(GetLoadableSoftwaresResponse response) {
		LOG.debug("Got loadable software List.\n" + response.toString());
		garudaBackend.assignCompatibleSoftwareList(response.getSoftwareList());
	}


	/**
	 * This function will fire a property change which will allow the load file call to be handled by the backend's listeners.
	 * @param request
	 * @return String
	 */
	@Override
	public String loadFile(LoadFileRequest request) {
		LOG.debug("Got load file request.\n" + request.toString());
		// The origin carries only an id and a version. Its name stays unset.
		Software originSoftware= new Software();
		originSoftware.setId(request.body.originSoftwareId);
		originSoftware.setVersion(request.body.originVersion);
		//TODO: put in properties of discovered software here

		garudaBackend.fireDualPropertyChange(GarudaClientBackend.LOAD_FILE_PROPERTY_CHANGE_ID, originSoftware,request.body.filePath);

		// Returns as soon as the event has been fired, before the frontend has loaded anything.
		// The real outcome goes back through sentLoadFileResponse.
		return "Success";
	}


	/**
	 * This function will fire a property change which will allow the load gadget call to be handled by the backend's listeners.
	 * This function routes the call to the backend, which passes the gadget file path on.
	 * @param request
	 * @return String
	 */
	@Override
	public String loadGadget(LoadGadgetRequest request) {
		LOG.debug("Got load gadget request.\n"+ request.toString());
		garudaBackend.firePropertyChange(GarudaClientBackend.LOAD_GADGET_PROPERTY_CHANGE_ID, request.body.filePath);
		// Same as loadFile: the actual result is sent later with sentLoadGadgetResponse.
		return "Success";
	}


}
