package jp.garsaza.garuda.backend;

import java.io.IOException;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import jp.garsaza.garuda.backend.JSON.GarudaProtocolJSONHandler;
import jp.garsaza.garuda.backend.JSON.ProtocolValidator;
import jp.garsaza.garuda.backend.incomingHandler.GarudaVanillaProtocolHandler;
import jp.garsaza.garuda.backend.incomingHandler.IncomingRequestProtocolHandler;
import jp.garsaza.garuda.backend.incomingHandler.IncomingResponseProtocolHandler;
import jp.garsaza.garuda.backend.incomingHandler.notificationCodes.GarudaNotificationCode;
import jp.garsaza.garuda.backend.net.Connection;
import jp.garsaza.garuda.backend.plugin.ProtocolHandlerPlugin;
import jp.garsaza.garuda.backend.protocol.ProtocolStructure;
import jp.garsaza.garuda.backend.protocol.c2g.vanilla.request.SendNotificationToGadgetRequest;
import jp.garsaza.garuda.backend.protocol.g2c.vanilla.request.ActivateGadgetRequest;

/**
 * The gadget's link to the core: it opens the connection, reads the core's lines on a thread of
 * its own and hands each one to the vanilla protocol handler or to the registered plugins.
 */
public class GarudaBackend {

	private final String gadgetId;
	private final String gadgetName;
	private final GarudaVanillaProtocolHandler vanillaHandler = new GarudaVanillaProtocolHandler();
	private final Set<ProtocolHandlerPlugin> plugins = new CopyOnWriteArraySet<ProtocolHandlerPlugin>();
	private Connection connection;

	public GarudaBackend(String gadgetId, String gadgetName) {
		this.gadgetId = gadgetId;
		this.gadgetName = gadgetName;
	}

	/**
	 * Connects to the core on this machine at the given port, starts reading its lines and sends
	 * the activation request.
	 */
	public void initialize(int port) throws IOException {
		connection = new Connection(port);
		new Thread() {
			public void run() {
				readLines();
			}
		}.start();
		ActivateGadgetRequest request = new ActivateGadgetRequest();
		request.getBody().setSourceGadgetID(gadgetId);
		request.getBody().setSourceGadgetName(gadgetName);
		connection.println(request);
	}

	private void readLines() {
		try {
			String line;
			while ((line = connection.readLine()) != null) {
				handleLine(line);
			}
		} catch (IOException exc) {
			// the connection ended
		}
		vanillaHandler.fireErrorListeners("Connection to the core ended.");
	}

	/**
	 * The seven vanilla ids go to the vanilla handler, every other id to each plugin. A line that
	 * is no protocol message, or fails to parse, goes to the error listeners.
	 */
	private void handleLine(String line) {
		try {
			GarudaProtocolJSONHandler json = GarudaProtocolJSONHandler.getInstance();
			Class protocolClass = json.getClassFromJSON(line);
			if (protocolClass == null) {
				for (ProtocolHandlerPlugin plugin : plugins) {
					plugin.handleIncomingProtocol(line);
				}
				return;
			}
			ProtocolStructure message = (ProtocolStructure) json.getProtocolClassFromJSON(line, protocolClass);
			ProtocolValidator.getInstance().isPartOfVanillaProtocol(message.getHeader());
			vanillaHandler.handleIncomingProtocol(message);
			if (message instanceof SendNotificationToGadgetRequest) {
				String type = ((SendNotificationToGadgetRequest) message).getBody().getType();
				for (GarudaNotificationCode code : GarudaNotificationCode.values()) {
					if (code.id.equals(type)) {
						return;
					}
				}
				for (ProtocolHandlerPlugin plugin : plugins) {
					plugin.handleNotificationFromCore(type);
				}
			}
		} catch (Exception exc) {
			vanillaHandler.fireErrorListeners("Could not handle the message (" + exc + "): " + line);
		}
	}

	/**
	 * Call after initialize: the plugin gets this backend's connection, gadget id and name, and
	 * from then on every message the vanilla handler does not take.
	 */
	public void registerPlugin(ProtocolHandlerPlugin plugin) {
		plugin.register(connection, gadgetId, gadgetName);
		plugins.add(plugin);
	}

	/**
	 * Sends a gadget-to-core message to the core.
	 */
	public void sendProtocolMessageToCore(ProtocolStructure message) throws IOException {
		connection.println(message);
	}

	public IncomingRequestProtocolHandler getRequestProtocolHandler() {
		return vanillaHandler.getRequestProtocolHandler();
	}

	public IncomingResponseProtocolHandler getResponseProtocolHandler() {
		return vanillaHandler.getResponseProtocolHandler();
	}

	public void close() throws IOException {
		connection.close();
	}
}
