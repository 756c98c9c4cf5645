package jp.garsaza.garuda.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import jp.garsaza.garuda.backend.JSON.GarudaProtocolJSONHandler;
import jp.garsaza.garuda.backend.plugin.ProtocolHandlerPlugin;
import jp.garsaza.garuda.backend.protocol.g2c.vanilla.request.ActivateGadgetRequest;

import org.junit.Test;

public class GarudaBackendTest {

	@Test
	public void routesVanillaLinesPluginLinesAndBrokenLines() throws Exception {
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		GarudaBackend backend = new GarudaBackend("g1", "Gadget One");
		Recorder recorder = new Recorder(backend.getRequestProtocolHandler(), backend.getResponseProtocolHandler());
		backend.initialize(server.getLocalPort());
		Socket core = server.accept();
		BufferedReader fromGadget = new BufferedReader(new InputStreamReader(core.getInputStream(), "UTF-8"));
		PrintWriter toGadget = new PrintWriter(core.getOutputStream(), true);

		ActivateGadgetRequest activate = (ActivateGadgetRequest) GarudaProtocolJSONHandler.getInstance()
				.getProtocolClassFromJSON(fromGadget.readLine(), ActivateGadgetRequest.class);
		assertEquals("g1", activate.getBody().getSourceGadgetID());
		assertEquals("Gadget One", activate.getBody().getSourceGadgetName());

		final BlockingQueue<String> pluginGot = new LinkedBlockingQueue<String>();
		backend.registerPlugin(new ProtocolHandlerPlugin() {
			public void handleIncomingProtocol(String incoming) {
				pluginGot.add(incoming);
			}

			public void handleNotificationFromCore(String message) {
				pluginGot.add("notification " + message);
			}
		});

		toGadget.println(message("ActivateGadgetResponse", "0.2", "\"result\":\"200\""));
		assertEquals("gadgetActivated[]", recorder.next());
		toGadget.println(message("SendNotificationToGadgetRequest", "0.2", "\"type\":\"602\",\"message\":\"m\""));
		assertEquals("bringGadgetToFront[602, m]", recorder.next());
		toGadget.println(message("SendNotificationToGadgetRequest", "0.2", "\"type\":\"902\""));
		assertEquals("notification 902", pluginGot.poll(5, TimeUnit.SECONDS));
		String pluginLine = message("SendRecipeDataToGadgetRequest", "0.2", "\"recipeID\":\"r1\"");
		toGadget.println(pluginLine);
		assertEquals(pluginLine, pluginGot.poll(5, TimeUnit.SECONDS));

		toGadget.println("not a message");
		assertTrue(recorder.next().startsWith("error["));
		toGadget.println("{\"body\":{}}");
		assertTrue(recorder.next().startsWith("error["));
		toGadget.println(message("ActivateGadgetResponse", "0.1", "\"result\":\"200\""));
		assertTrue(recorder.next().startsWith("error["));
		core.close();
		assertEquals("error[Connection to the core ended.]", recorder.next());
		assertEquals(null, pluginGot.poll());
		server.close();
	}

	private static String message(String id, String version, String body) {
		return "{\"header\":{\"id\":\"" + id + "\",\"version\":\"" + version + "\"},\"body\":{" + body + "}}";
	}
}
