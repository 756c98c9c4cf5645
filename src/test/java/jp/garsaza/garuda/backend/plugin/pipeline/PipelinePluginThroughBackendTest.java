package jp.garsaza.garuda.backend.plugin.pipeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import jp.garsaza.garuda.backend.GarudaBackend;
import jp.garsaza.garuda.backend.StandInCore;
import jp.garsaza.garuda.backend.plugin.pipeline.ActionAdapters.PipelineRequestAdapter;
import jp.garsaza.garuda.backend.plugin.pipeline.exceptions.PipelineNotInitializedException;
import jp.garsaza.garuda.backend.plugin.pipeline.protocol.c2g.request.sendPipelineDataToGadgetRequest;
import jp.garsaza.garuda.backend.plugin.recipe.responseCodes.GarudaRecipeResponseCode;

import org.apache.commons.codec.binary.Base64;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The pipeline plugin on a GarudaBackend against the stand-in core. It is never sent a plugin
 * notification: the plugin ends the JVM on one.
 */
public class PipelinePluginThroughBackendTest {

	@Rule
	public StandInCore core = new StandInCore();
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void requestsAsFileAndStreamReachTheListenerAndBothAnswersReachTheCore() throws Exception {
		GarudaBackend backend = new GarudaBackend("p", "Pipeline Gadget");
		// connect waits for activation, so the plugin is registered on a gadget the core already
		// knows.
		core.connect(backend);
		GarudaBackendPipelinePlugin plugin = new GarudaBackendPipelinePlugin();
		backend.registerPlugin(plugin);
		final BlockingQueue<String> got = new LinkedBlockingQueue<String>();
		// The adapter lets the test override only the two data callbacks; each pushes a short line
		// onto a queue the test polls.
		plugin.addPipelineRequestActionListener(new PipelineRequestAdapter() {
			public void gotDataFromPipeline(File file, String filetype, List parameters) {
				got.add("file " + file.getName() + " " + filetype);
			}

			public void gotDataFromPipelineAsStream(byte[] data, String filetype, String extension, List parameters) {
				got.add("stream " + new String(data) + " " + filetype + " " + extension);
			}
		});
		File input = tmp.newFile("in.txt");
		Files.write(input.toPath(), "x,y".getBytes());

		// The file request carries the absolute path; the listener gets the file with the
		// requested output format as its type, giving "file in.txt csv".
		core.send("p", request("p1", false, input.getAbsolutePath()));
		assertEquals("file in.txt csv", got.poll(5, TimeUnit.SECONDS));
		plugin.sendPipelineFailedToGadgetResponse(GarudaRecipeResponseCode.FILE_NOT_READABLE);
		plugin.sendSendPipelineMessageToGadgetResponse(input, "text"); // right after: each answer is sent once
		// The two answers are searched for one after the other, and logged skips lines that do not
		// match; their order is not asserted, only that one carries 511 for FILE_NOT_READABLE and
		// the other 200.
		String answers = core.logged("<- ", "\"SendPipelineDataToGadgetResponse\"", "\"pipelineID\":\"p1\"")
				+ core.logged("<- ", "\"SendPipelineDataToGadgetResponse\"", "\"pipelineID\":\"p1\"");
		assertTrue(answers, answers.contains("\"result\":\"511\"") && answers.contains("\"result\":\"200\""));

		// For a stream request the data field is base64 and the listener gets the decoded bytes
		// plus the input extension: "a,b" arrives as "stream a,b csv txt".
		core.send("p", request("p2", true, Base64.encodeBase64String("a,b".getBytes())));
		assertEquals("stream a,b csv txt", got.poll(5, TimeUnit.SECONDS));
		plugin.sendSendPipelineMessageToGadgetResponse(input, "text");
		// The answer to a stream request embeds the file's content, "x,y", base64 encoded, rather
		// than its path.
		core.logged("<- ", "\"SendPipelineDataToGadgetResponse\"", "\"pipelineID\":\"p2\"", "\"result\":\"200\"",
				"\"data\":\"" + Base64.encodeBase64String("x,y".getBytes()) + "\"");
		try {
			plugin.sendPipelineFailedToGadgetResponse(GarudaRecipeResponseCode.INTERNAL_ERROR);
			fail("an answer without a request");
		} catch (PipelineNotInitializedException expected) {
		}
	}

	/**
	 * Builds a request for gadget p with txt input and csv output; data is a path or base64 text
	 * depending on stream.
	 */
	private static sendPipelineDataToGadgetRequest request(String pipeline, boolean stream, String data) {
		sendPipelineDataToGadgetRequest request = new sendPipelineDataToGadgetRequest();
		request.getBody().setPipelineID(pipeline);
		request.getBody().setTargetGadgetID("p");
		request.getBody().setSourceGadgetName("Pipeline Engine");
		request.getBody().setStream(stream);
		request.getBody().setData(data);
		request.getBody().setInputfileextension("txt");
		request.getBody().setOutputfileformat("csv");
		return request;
	}
}
