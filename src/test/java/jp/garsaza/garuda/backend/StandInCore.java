package jp.garsaza.garuda.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import jp.garsaza.garuda.backend.JSON.GarudaProtocolJSONHandler;
import jp.garsaza.garuda.backend.protocol.ProtocolStructure;

import org.junit.rules.ExternalResource;
import standin.GadgetCore;

/**
 * Test helper: the stand-in core on a free loopback port, the lines it logs, and the gadgets
 * connected to it, all closed after the test.
 */
public class StandInCore extends ExternalResource {

	private final BlockingQueue<String> log = new LinkedBlockingQueue<String>();
	private final List<GarudaBackend> gadgets = new ArrayList<GarudaBackend>();
	private GadgetCore core;
	private int port;

	@Override
	protected void before() throws IOException {
		try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = free.getLocalPort();
		}
		core = new GadgetCore(port, new PrintStream(new ByteArrayOutputStream()) {
			@Override
			public void println(String line) {
				log.add(line);
			}
		});
	}

	@Override
	protected void after() {
		try {
			for (GarudaBackend gadget : gadgets) {
				gadget.close();
			}
			core.close();
		} catch (IOException ignored) {
		}
	}

	/** Connects the gadget, waits until it is activated and returns its recorder. */
	public Recorder connect(GarudaBackend gadget) throws Exception {
		Recorder events = new Recorder(gadget.getRequestProtocolHandler(), gadget.getResponseProtocolHandler());
		gadget.initialize(port);
		gadgets.add(gadget);
		assertEquals("gadgetActivated[]", events.next());
		return events;
	}

	/** Sends a core message to a connected gadget, as a line typed into the stand-in. */
	public void send(String gadgetId, ProtocolStructure message) throws IOException {
		core.command(gadgetId + " " + GarudaProtocolJSONHandler.getInstance().getJSONFromClass(message));
	}

	/** The next line the core logs that holds every part; earlier lines are skipped. */
	public String logged(String... parts) throws InterruptedException {
		long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(5);
		String line;
		while ((line = log.poll(end - System.nanoTime(), TimeUnit.NANOSECONDS)) != null) {
			boolean all = true;
			for (String part : parts) {
				all &= line.contains(part);
			}
			if (all) {
				return line;
			}
		}
		fail("the core logged no line with " + Arrays.toString(parts));
		return null;
	}
}
