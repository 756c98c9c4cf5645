package jp.garsaza.garuda.backend.plugin.pipeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.List;

import jp.garsaza.garuda.backend.JSON.GarudaProtocolJSONHandler;
import jp.garsaza.garuda.backend.net.Connection;
import jp.garsaza.garuda.backend.plugin.pipeline.ActionAdapters.PipelineRequestAdapter;
import jp.garsaza.garuda.backend.plugin.pipeline.exceptions.PipelineNotInitializedException;
import jp.garsaza.garuda.backend.plugin.pipeline.protocol.g2c.response.SendPipelineDataToGadgetResponse;
import jp.garsaza.garuda.backend.plugin.recipe.responseCodes.GarudaRecipeResponseCode;

import org.apache.commons.codec.binary.Base64;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GarudaBackendPipelinePluginTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void answersOnlyARequestAndAStreamRequestInBase64() throws Exception {
		GarudaBackendPipelinePlugin plugin = new GarudaBackendPipelinePlugin();
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		plugin.register(new Connection(server.getLocalPort()), "g1", "Gadget One");
		BufferedReader core = new BufferedReader(new InputStreamReader(server.accept().getInputStream(), "UTF-8"));
		File result = tmp.newFile("result.txt");
		Files.write(result.toPath(), "output".getBytes("UTF-8"));
		try {
			plugin.sendPipelineFailedToGadgetResponse(GarudaRecipeResponseCode.INTERNAL_ERROR);
			fail();
		} catch (PipelineNotInitializedException expected) {
		}

		final StringBuilder received = new StringBuilder();
		plugin.addPipelineRequestActionListener(new PipelineRequestAdapter() {
			public void gotDataFromPipelineAsStream(byte[] data, String filetype, String extension, List parameters) {
				received.append(new String(data)).append(' ').append(filetype);
			}
		});
		plugin.handleIncomingProtocol("{\"header\":{\"id\":\"sendPipelineDataToGadgetRequest\",\"version\":\"0.2\"},\"body\":{"
				+ "\"pipelineID\":\"p1\",\"isStream\":true,\"data\":\"" + Base64.encodeBase64String("input".getBytes())
				+ "\",\"outputfileformat\":\"txt\",\"sourceGadgetName\":\"Pipeline\"}}");
		assertEquals("input txt", received.toString());

		plugin.sendSendPipelineMessageToGadgetResponse(result, "text");
		SendPipelineDataToGadgetResponse answer = (SendPipelineDataToGadgetResponse) GarudaProtocolJSONHandler
				.getInstance().getProtocolClassFromJSON(core.readLine(), SendPipelineDataToGadgetResponse.class);
		assertEquals("p1", answer.getBody().getPipelineID());
		assertEquals("200", answer.getBody().getResult());
		assertEquals("Pipeline", answer.getBody().getTargetGadgetName());
		assertTrue(answer.getBody().isStream());
		assertEquals("output", new String(Base64.decodeBase64(answer.getBody().getData()), "UTF-8"));
		try {
			plugin.sendSendPipelineMessageToGadgetResponse(result, "text");
			fail();
		} catch (PipelineNotInitializedException expected) {
		}
		server.close();
	}
}
