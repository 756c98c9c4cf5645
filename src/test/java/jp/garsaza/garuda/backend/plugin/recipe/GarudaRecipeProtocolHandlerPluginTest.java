package jp.garsaza.garuda.backend.plugin.recipe;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;

import jp.garsaza.garuda.backend.net.Connection;
import jp.garsaza.garuda.backend.plugin.recipe.exceptions.RecipeNotInitializedException;
import jp.garsaza.garuda.backend.plugin.recipe.responseCodes.GarudaRecipeResponseCode;

import org.junit.Test;

public class GarudaRecipeProtocolHandlerPluginTest {

	@Test
	public void cancelNotificationEndsTheRecipeFlow() throws Exception {
		GarudaRecipeProtocolHandlerPlugin plugin = new GarudaRecipeProtocolHandlerPlugin();
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		plugin.register(new Connection(server.getLocalPort()), "g1", "Gadget One");
		BufferedReader core = new BufferedReader(new InputStreamReader(server.accept().getInputStream(), "UTF-8"));

		plugin.handleIncomingProtocol("{\"header\":{\"id\":\"SendRecipeDataToGadgetRequest\",\"version\":\"0.2\"},"
				+ "\"body\":{\"recipeID\":\"r1\",\"targetDeviceID\":\"d1\"}}");
		plugin.sendRecipeDataToGadgetResponse(GarudaRecipeResponseCode.SUCCESS, 1);
		assertTrue(core.readLine().contains("\"recipeID\":\"r1\""));

		plugin.handleNotificationFromCore("902");
		File data = new File("data.txt");
		for (int send = 0; send < 3; send++) {
			try {
				if (send == 0) {
					plugin.sendRecipeDataToGadgetResponse(GarudaRecipeResponseCode.SUCCESS, 2);
				} else if (send == 1) {
					plugin.sendRecipeDataToGadgetRequest(2, data, "text");
				} else {
					plugin.sendRecipeDataToGadgetRequestAsStream(2, data, "text");
				}
				fail("send " + send);
			} catch (RecipeNotInitializedException expected) {
			}
		}
		server.close();
	}
}
