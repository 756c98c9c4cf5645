/*
 * Base for plugins that handle incoming protocol messages. register binds the plugin to a
 * Connection and records the gadget id and name, subclasses read those through the protected
 * getters, and sendProtocolMessageToCore writes a message to that connection, so register must run
 * first.
 */
package jp.garsaza.garuda.backend.plugin;

import java.io.IOException;

import jp.garsaza.garuda.backend.incomingHandler.GarudaProtocolHandler;
import jp.garsaza.garuda.backend.net.Connection;
import jp.garsaza.garuda.backend.protocol.ProtocolStructure;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.map.JsonMappingException;

public abstract class ProtocolHandlerPlugin implements GarudaProtocolHandler {

	private Connection parentConnection;
	
	/**
	 * Holds the gadget's id
	 */
	private String gadgetId;
	
	/**
	 * Holds the gadget's name
	 */
	private String gadgetName;
	/**
	 * Overwrites any earlier binding, so calling it again switches both the connection and the
	 * identity.
	 */
	public void register(Connection conn, String gadgetId, String gadgetName)
	{
		this.parentConnection = conn;
		this.gadgetId = gadgetId;
		this.gadgetName = gadgetName;
	}
	
	/**
	 * Hands the message object to Connection.println; before register the connection is null and
	 * this throws NullPointerException.
	 */
	public void sendProtocolMessageToCore(ProtocolStructure protocolMessage) throws JsonGenerationException, JsonMappingException, IOException
	{
		this.parentConnection.println(protocolMessage);
	}
	
	public abstract void handleNotificationFromCore(String message);
	
	protected String getGadgetId(){
		return this.gadgetId;
	}
	
	protected String getGadgetName(){
		return this.gadgetName;
	}
}
