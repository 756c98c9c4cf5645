package jp.garsaza.garuda.backend.plugin.pipeline;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import jp.garsaza.garuda.backend.JSON.GarudaProtocolJSONHandler;
import jp.garsaza.garuda.backend.incomingHandler.responseCodes.GarudaResponseCode;
import jp.garsaza.garuda.backend.plugin.ProtocolHandlerPlugin;
import jp.garsaza.garuda.backend.plugin.pipeline.ActionListeners.PipelineRequestActionListener;
import jp.garsaza.garuda.backend.plugin.pipeline.exceptions.PipelineNotInitializedException;
import jp.garsaza.garuda.backend.plugin.pipeline.protocol.c2g.request.sendPipelineDataToGadgetRequest;
import jp.garsaza.garuda.backend.plugin.pipeline.protocol.g2c.response.SendPipelineDataToGadgetResponse;
import jp.garsaza.garuda.backend.plugin.recipe.responseCodes.GarudaRecipeResponseCode;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.map.JsonMappingException;

/**
 * This class implements the Pipeline plugin. </br></br> A pipeline plugin is responsible for
 * sending/receiving data from a pipeline using Garuda-Backend. Made specifically for Garuda-Gadget.</br>
 * Bi-directional protocol :</br> {@link jp.garsaza.garuda.backend.plugin.pipeline.protocol.c2g.request.sendPipelineDataToGadgetRequest sendPipelineDataToGadgetRequest}</br>
 * {@link jp.garsaza.garuda.backend.plugin.pipeline.protocol.g2c.response.SendPipelineDataToGadgetResponse SendPipelineDataToGadgetResponse}
 * 
 * 
 */
public class GarudaBackendPipelinePlugin extends ProtocolHandlerPlugin {

	/**
	 * Holds the current pipelineID. Set to null if
	 * we have not got a pipeline execution request
	 */
	private String currentPipelineId = null;

	/**
	 * Used for routing, holds the targetGadgetName coming from the pipeline engine
	 */
	private String currentTargetGadgetName = null;

	/**
	 * Used for routing, holds the targetGadgetID coming from the pipeline engine
	 */
	private String currentTargetGadgetID = null;

	/**
	 * Used for routing, holds the targetDeviceID coming from the pipeline engine
	 */
	private String currentTargetDeviceID = null;

	/**
	 * Copied from the request and echoed back in the response. It decides whether data travels as
	 * a file path or as Base64 content.
	 */
	private boolean currentIsStream = false;

	private SendPipelineDataToGadgetResponse response = null;

	/**
	 * Stays null until the first listener is added.
	 */
	private Set<PipelineRequestActionListener> pipelineListeners;

	@Override
	public void handleIncomingProtocol(String protocol) {
		System.out.println("///////////////////////////////////////////////////////////////");
		System.out.println("//////////////////GOT THIS IN THE PIPELINE PLUGIN///////////////////////");
		System.out.println(protocol);

		try {
			sendPipelineDataToGadgetRequest request = (sendPipelineDataToGadgetRequest) GarudaProtocolJSONHandler
					.getInstance().getProtocolClassFromJSON(protocol,
							sendPipelineDataToGadgetRequest.class);

			
			// The match ignores case because this request class's own header name starts with a
			// lowercase letter.
			if (request.getHeader().getId().equalsIgnoreCase("SendPipelineDataToGadgetRequest")) {

				// fill in the values that we will need in constructing the response
				this.currentPipelineId = request.getBody().getPipelineID();
				this.currentTargetGadgetID = request.getBody().getTargetGadgetID();
				// The target name and device ID come from the request's source fields.
				// getBaseResponse copies them into the response's target fields, which points the
				// reply at the request's source.
				this.currentTargetGadgetName = request.getBody().getSourceGadgetName();
				this.currentTargetDeviceID = request.getBody().getSourceGadgetID();
				this.currentIsStream = request.getBody().isStream();
				
				// The routing state above is stored even when no listener is registered.
				if (pipelineListeners != null) {
					for (PipelineRequestActionListener listener : pipelineListeners) {
						// Stream requests carry Base64 content, which is decoded to bytes here.
						// Otherwise the data is a file path.
						if (!request.getBody().isStream())
							listener.gotDataFromPipeline(
									new File(request.getBody()
											.getData()), request.getBody().getOutputfileformat(), request.getBody().getParameters());
						else
							listener.gotDataFromPipelineAsStream(
									Base64.decodeBase64(request.getBody()
											.getData()), request.getBody().getOutputfileformat(), request.getBody().getInputfileextension(), request.getBody().getParameters());

					}
				}
				
			}
		} catch (IOException e) {
			// A parse failure is only printed, and the routing state from the previous request is
			// kept.
			e.printStackTrace();
		}

		System.out.println("///////////////////////////////////////////////////////////////");
	}
	
	/**
	 * Only the pipeline ID is cleared. Both send methods then throw
	 * PipelineNotInitializedException until the next request arrives.
	 */
	public void cancelPipelineFlow(){
		this.currentPipelineId = null;
	}
	
	/**
	 * Method to add a request from pipeline listener
	 * @param listenerToAdd PipelineRequestActionListener instance
	 * @return True if success
	 */
	public boolean addPipelineRequestActionListener(PipelineRequestActionListener listenerToAdd)
	{
		// The set is created on the first add. Adding a listener that is already present returns
		// false and keeps a single copy.
		if(pipelineListeners == null)
			pipelineListeners = new HashSet<PipelineRequestActionListener>();
		return	pipelineListeners.add(listenerToAdd);
	}
	
	/**
	 * Method to remove a request from pipeline listener
	 * @param listenerToRemove PipelineRequestActionListener instance
	 * @return True if success
	 */
	public boolean removePipelineRequestActionListener(PipelineRequestActionListener listenerToRemove)
	{
		if (pipelineListeners == null)
			return false;
		return pipelineListeners.remove(listenerToRemove);
	}

	/**
	 * Sends the resulting data of the current pipeline execution back through the core.
	 * The file is sent as its complete path, or as Base64 content if the execution is a stream.
	 * @param pipeLineData The data
	 * @param fileFormat What kind of file format is this
	 * @throws JsonGenerationException
	 * @throws JsonMappingException
	 * @throws IOException
	 * @throws PipelineNotInitializedException
	 */
	public void sendSendPipelineMessageToGadgetResponse(File pipeLineData, String fileFormat)
			throws JsonGenerationException, JsonMappingException, IOException, PipelineNotInitializedException {

		if (this.currentPipelineId == null)
			throw new PipelineNotInitializedException();

		this.response = getBaseResponse();
		response.getBody().setResult(GarudaResponseCode.RC200.id);
		
		// isStream reaches the response through getBaseResponse, so it is read before
		// clearCurrentValues runs. A stream loads the whole file into memory.
		if(response.getBody().isStream())
		{
			FileInputStream fis = new FileInputStream(pipeLineData);
			response.getBody().setData(Base64
					.encodeBase64String(IOUtils.toByteArray(fis)));
			fis.close();
		}
		else
			response.getBody().setData(pipeLineData.getAbsolutePath());
		// For "result.tar.gz" the extension is "gz" and the file name is "result.tar". A name with
		// no dot gives an empty extension.
		response.getBody().setFileextension(FilenameUtils.getExtension(pipeLineData.getName()));
		response.getBody().setFileformat(fileFormat);
		response.getBody().setFilename(FilenameUtils.getBaseName(pipeLineData.getName()));

		// The state is cleared only after the response is built, so each request gets one
		// successful response. A second call throws PipelineNotInitializedException.
		this.clearCurrentValues();

		
		//Send the response on a separate thread
		final SendPipelineDataToGadgetResponse toSend = this.response;
		new Thread() {
			public void run() {
				try {
					// This runs after the method has returned, and a send failure is only printed,
					// never reported to the caller.
					sendProtocolMessageToCore(toSend);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Sends a response for failure in SendPipelineDataToGadgetRequest
	 * @param responseCode Response Code to attach
	 * @throws JsonGenerationException
	 * @throws JsonMappingException
	 * @throws IOException
	 * @throws PipelineNotInitializedException
	 */
	public void sendPipelineFailedToGadgetResponse(GarudaRecipeResponseCode responseCode)
			throws JsonGenerationException, JsonMappingException, IOException, PipelineNotInitializedException {
		
		if (this.currentPipelineId == null)
			throw new PipelineNotInitializedException();

		// Unlike a success, a failure leaves the routing state set, so another response can still
		// follow.
		this.response = getBaseResponse();
		response.getBody().setResult(responseCode.id);

		//Send the response on a separate thread
		final SendPipelineDataToGadgetResponse toSend = this.response;
		new Thread() {
			public void run() {
				try {
					sendProtocolMessageToCore(toSend);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Routing and stream fields come from the stored request, and this gadget is named as the
	 * source. The result, data and file fields are left to the caller.
	 */
	private SendPipelineDataToGadgetResponse getBaseResponse() {
		SendPipelineDataToGadgetResponse response = new SendPipelineDataToGadgetResponse();
		response.getBody().setPipelineID(this.currentPipelineId);
		response.getBody().setTargetGadgetID(this.currentTargetGadgetID);
		response.getBody().setTargetGadgetName(this.currentTargetGadgetName);
		response.getBody().setTargetDeviceID(this.currentTargetDeviceID);
		response.getBody().setSourceGadgetID(this.getGadgetId());
		response.getBody().setSourceGadgetName(this.getGadgetName());
		response.getBody().setStream(this.currentIsStream);
		return response;
	}

	private void clearCurrentValues(){
		this.currentPipelineId = null;
		this.currentTargetGadgetID = null;
		this.currentTargetGadgetName = null;
		this.currentTargetDeviceID = null;
		this.currentIsStream = false;
	}

	@Override
	public void handleNotificationFromCore(String notificationCode) {
		System.out.println("Got Notification" + notificationCode);
		// Any notification, whatever its code, ends the whole JVM with status 0.
		System.exit(0);
	}
}
