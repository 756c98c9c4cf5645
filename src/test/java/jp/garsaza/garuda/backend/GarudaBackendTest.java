/*
 * Connects a backend to a plain server socket on a free loopback port and checks that a line that
 * is not a protocol message, and then the closed connection, both arrive as error callbacks in
 * that order.
 */
package jp.garsaza.garuda.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

public class GarudaBackendTest {

	@Test
	public void aLineThatIsNoMessageAndTheEndOfTheConnectionReachTheErrorListeners() throws Exception {
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		GarudaBackend backend = new GarudaBackend("g1", "Gadget One");
		Recorder recorder = new Recorder(backend.getRequestProtocolHandler(), backend.getResponseProtocolHandler());
		// The Recorder is attached before initialize, so callbacks fired once the link is up are
		// queued; accept then returns the backend's side of the link.
		backend.initialize(server.getLocalPort());
		Socket core = server.accept();
		PrintWriter toGadget = new PrintWriter(core.getOutputStream(), true);

		toGadget.println("not a message");
		String error = recorder.next();
		assertTrue(error, error.startsWith("error[Could not handle the message") && error.endsWith(": not a message]"));
		core.close();
		assertEquals("error[Connection to the core ended.]", recorder.next());
		server.close();
	}
}
