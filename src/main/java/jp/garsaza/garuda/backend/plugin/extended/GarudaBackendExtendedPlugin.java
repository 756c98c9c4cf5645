/*
 * Lets a gadget ask the core for the details of gadgets and passes the reply to registered
 * listeners. sendGetGadgetDetailsDetailsRequest builds a request stamped with the id and name
 * given to register. Each incoming message is parsed as a GetGadgetDetailsResponse and, when its
 * header id matches, every listener receives the gadget list on a thread of its own. Listeners are
 * kept in a set that is created on the first add.
 */
package jp.garsaza.garuda.backend.plugin.extended;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import jp.garsaza.garuda.backend.JSON.GarudaProtocolJSONHandler;
import jp.garsaza.garuda.backend.plugin.ProtocolHandlerPlugin;
import jp.garsaza.garuda.backend.plugin.extended.ActionListeners.GetGadgetDetailsResponseActionListener;
import jp.garsaza.garuda.backend.plugin.extended.protocol.c2g.response.GetGadgetDetailsResponse;
import jp.garsaza.garuda.backend.plugin.extended.protocol.g2c.request.GetGadgetDetailsRequest;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;

public class GarudaBackendExtendedPlugin extends ProtocolHandlerPlugin {

	/**
	 * Null until the first add, which is why handleIncomingProtocol and the remove method check
	 * for null before touching it.
	 */
	private Set<GetGadgetDetailsResponseActionListener>	gadgetDetailsResponseActionListeners;
	
	@Override
	public void handleIncomingProtocol(String incomingMessage) {
		System.out.println("///////////////////////////////////////////////////////////////");
		System.out.println("//////////////////GOT THIS IN THE EXTENDED PLUGIN///////////////////////");
		System.out.println(incomingMessage);
		System.out.println("///////////////////////////////////////////////////////////////");
		
		try {
			// Every incoming message is parsed as this response type; parse or mapping failures
			// fall to the catch blocks below, which print the stack trace and drop the message.
			final GetGadgetDetailsResponse response = (GetGadgetDetailsResponse) GarudaProtocolJSONHandler.getInstance().getProtocolClassFromJSON(incomingMessage, GetGadgetDetailsResponse.class);
			// The comparison ignores case, so "getgadgetsdetailsresponse" also matches; a message
			// with any other id is ignored.
			if(response.getHeader().getId().equalsIgnoreCase("GetGadgetsDetailsResponse")){
				if(gadgetDetailsResponseActionListeners != null)
				{
					for(final GetGadgetDetailsResponseActionListener listener : gadgetDetailsResponseActionListeners)
					{
						// One new thread per listener, so callbacks run concurrently in no fixed
						// order and this method returns without waiting for them.
						new Thread(){
							public void run(){
								System.out.println(response.getBody().getGadgets().size());
								listener.gotGadgetDetails(response.getBody().getGadgets());
							}
						}.start();
					}
				}
			}
		} catch (JsonParseException e) {
			e.printStackTrace();
		} catch (JsonMappingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * register must have run first, or the source id and name sent in the body are null.
	 */
	public void sendGetGadgetDetailsDetailsRequest() throws JsonGenerationException, JsonMappingException, IOException{
		GetGadgetDetailsRequest request = new GetGadgetDetailsRequest();
		request.getBody().setSourceGadgetID(getGadgetId());
		request.getBody().setSourceGadgetName(getGadgetName());
		sendProtocolMessageToCore(request);
	}

	@Override
	public void handleNotificationFromCore(String message) {
	}
	
	/**
	 * Returns false when the same listener is already present, since the set keeps no duplicates.
	 */
	public boolean addGetGadgetDetailsResponseActionListener(GetGadgetDetailsResponseActionListener listener){
		if(this.gadgetDetailsResponseActionListeners == null){
			this.gadgetDetailsResponseActionListeners = new HashSet<GetGadgetDetailsResponseActionListener>();
		}
		return this.gadgetDetailsResponseActionListeners.add(listener);
	}
	
	public boolean removeGetGadgetDetailsResponseActionListener(GetGadgetDetailsResponseActionListener listener){
		if(this.gadgetDetailsResponseActionListeners == null){
			return false;
		}
		return this.gadgetDetailsResponseActionListeners.remove(listener);
	}

}
