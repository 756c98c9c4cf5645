package jp.garsaza.garuda.backend.plugin.recipe;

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
import jp.garsaza.garuda.backend.Recorder;
import jp.garsaza.garuda.backend.StandInCore;
import jp.garsaza.garuda.backend.plugin.ProtocolHandlerPlugin;
import jp.garsaza.garuda.backend.plugin.pipeline.protocol.c2g.request.sendPipelineDataToGadgetRequest.GarudaPipelineParameters;
import jp.garsaza.garuda.backend.plugin.recipe.ActionAdapters.RecipeRequestActionAdapter;
import jp.garsaza.garuda.backend.plugin.recipe.exceptions.RecipeNotInitializedException;
import jp.garsaza.garuda.backend.plugin.recipe.protocol.c2g.request.SendRecipeDataToGadgetRequest;
import jp.garsaza.garuda.backend.plugin.recipe.responseCodes.GarudaRecipeResponseCode;
import jp.garsaza.garuda.backend.protocol.c2g.vanilla.request.SendNotificationToGadgetRequest;

import org.apache.commons.codec.binary.Base64;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The recipe plugin on a GarudaBackend against the stand-in core, with a second GarudaBackend
 * connected under the recipe player's id.
 */
public class RecipePluginThroughBackendTest {

	@Rule
	public StandInCore core = new StandInCore();
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void recipeDataBothWaysNotificationAndCancel() throws Exception {
		GarudaBackend gadget = new GarudaBackend("r", "Recipe Gadget");
		// The Recorder from connect receives the gadget's vanilla callbacks, used later for the
		// core's acknowledgement and the notifications.
		Recorder events = core.connect(gadget);
		GarudaRecipeProtocolHandlerPlugin plugin = new GarudaRecipeProtocolHandlerPlugin();
		gadget.registerPlugin(plugin);
		final BlockingQueue<String> got = new LinkedBlockingQueue<String>();
		plugin.addRecipeRequestActionListener(new RecipeRequestActionAdapter() {
			public void gotDataFromRecipePlayer(File data, String format, int sequence, List<GarudaPipelineParameters> p) {
				got.add("file " + data.getName() + " " + format + " " + sequence);
			}

			public void gotDataFromRecipePlayerAsStream(byte[] data, String extension, String format, int sequence,
					List<GarudaPipelineParameters> p) {
				got.add("stream " + new String(data) + " " + extension + " " + format + " " + sequence);
			}
		});

		// Takes the default target id from a fresh request body rather than a literal, so the
		// player backend gets the id that recipe messages are addressed to by default.
		String playerId = new SendRecipeDataToGadgetRequest().getBody().getTargetGadgetID();
		GarudaBackend player = new GarudaBackend(playerId, "Garuda Recipe Player");
		core.connect(player);
		final BlockingQueue<String> playerGot = new LinkedBlockingQueue<String>();
		// An anonymous ProtocolHandlerPlugin that queues each raw line it is handed; the
		// notification hook is left empty.
		player.registerPlugin(new ProtocolHandlerPlugin() {
			public void handleIncomingProtocol(String line) {
				playerGot.add(line);
			}

			public void handleNotificationFromCore(String code) {
			}
		});
		File file = tmp.newFile("step.txt");
		Files.write(file.toPath(), "r,s".getBytes());

		// Sent from the player's backend to the core, which delivers it to gadget r, the
		// targetGadgetID set in request.
		player.sendProtocolMessageToCore(request(1, file.getAbsolutePath(), false));
		// The listener gets the input format text and sequence 1 for the file form.
		assertEquals("file step.txt text 1", got.poll(5, TimeUnit.SECONDS));
		player.sendProtocolMessageToCore(request(2, Base64.encodeBase64String("u,v".getBytes()), true));
		// The stream form decodes the base64 to the bytes "u,v" and adds the extension txt.
		assertEquals("stream u,v txt text 2", got.poll(5, TimeUnit.SECONDS));

		// The response names recipe rc1 from the requests; the player's queue gets the raw JSON,
		// and assertReaches checks substrings only.
		plugin.sendRecipeDataToGadgetResponse(GarudaRecipeResponseCode.SUCCESS, 2);
		assertReaches(playerGot, "SendRecipeDataToGadgetResponse", "\"recipeID\":\"rc1\"", "\"result\":\"200\"");
		plugin.sendRecipeDataToGadgetRequest(3, file, "text");
		// A file request carries the absolute path with isStream false; the stream variant below
		// carries the base64 of the content "r,s" with isStream true and sequence 4.
		assertReaches(playerGot, "SendRecipeDataToGadgetRequest", "\"data\":\"" + file.getAbsolutePath() + "\"",
				"\"isStream\":false");
		plugin.sendRecipeDataToGadgetRequestAsStream(4, file, "text");
		assertReaches(playerGot, "SendRecipeDataToGadgetRequest", "\"data\":\"" + Base64.encodeBase64String("r,s".getBytes()),
				"\"isStream\":true", "\"fileSequenceNo\":4");
		plugin.sendNotificationToRecipePlayer(GarudaRecipeResponseCode.NO_OUTGOING_RECIPE_FILE, "done");
		// The notification goes out as a SendNotificationToCoreRequest with r as sourceGadgetID,
		// and the core's answer reaches the recorder as notificationReceived.
		assertReaches(playerGot, "SendNotificationToCoreRequest", "\"sourceGadgetID\":\"r\"", "\"message\":\"done\"");
		assertEquals("notificationReceived[]", events.next());

		core.send("r", notification("902"));
		core.send("r", notification("602"));
		// Events are taken in order, so this also shows the 902 produced no recorded callback; the
		// 602's message m arrives as the second argument.
		assertEquals("bringGadgetToFront[602, m]", events.next()); // the 902 before it is handled
		try {
			// After the 902 even a SUCCESS response is refused with RecipeNotInitializedException.
			plugin.sendRecipeDataToGadgetResponse(GarudaRecipeResponseCode.SUCCESS, 3);
			fail("a send after the cancel");
		} catch (RecipeNotInitializedException expected) {
		}
	}

	/**
	 * Takes only the next line, so an unrelated line in between makes this fail; on a timeout the
	 * line is null and the first part's assertion reports it.
	 */
	private static void assertReaches(BlockingQueue<String> gadget, String... parts) throws InterruptedException {
		String line = gadget.poll(5, TimeUnit.SECONDS);
		for (String part : parts) {
			assertTrue(part + " in " + line, line != null && line.contains(part));
		}
	}

	/**
	 * Each request targets r within recipe rc1 and device d1; only the sequence number, data and
	 * stream flag vary.
	 */
	private static SendRecipeDataToGadgetRequest request(int sequence, String data, boolean stream) {
		SendRecipeDataToGadgetRequest request = new SendRecipeDataToGadgetRequest();
		request.getBody().setTargetGadgetID("r");
		request.getBody().setRecipeID("rc1");
		request.getBody().setTargetDeviceID("d1");
		request.getBody().setFileSequenceNo(sequence);
		request.getBody().setData(data);
		request.getBody().setIsStream(stream);
		request.getBody().setInputfileextension("txt");
		request.getBody().setInputfileformat("text");
		return request;
	}

	/**
	 * Only type and message are set; the message m is what the 602 callback reports as its second
	 * argument.
	 */
	private static SendNotificationToGadgetRequest notification(String type) {
		SendNotificationToGadgetRequest notification = new SendNotificationToGadgetRequest();
		notification.getBody().setType(type);
		notification.getBody().setMessage("m");
		return notification;
	}
}
