package jp.garsaza.garuda.backend.net;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.Socket;

import jp.garsaza.garuda.backend.JSON.GarudaProtocolJSONHandler;
import jp.garsaza.garuda.backend.protocol.ProtocolStructure;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.map.JsonMappingException;

/**
 * A socket to the core on this machine; one JSON message a line each way.
 */
public class Connection {

	private Socket socket;
	private BufferedReader reader;
	private Writer writer;

	public Connection(int port) throws IOException {
		socket = new Socket(InetAddress.getLoopbackAddress(), port);
		reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
		writer = new OutputStreamWriter(socket.getOutputStream(), "UTF-8");
	}

	/**
	 * Synchronized, as the plugins send from threads of their own.
	 */
	public synchronized void println(ProtocolStructure message)
			throws JsonGenerationException, JsonMappingException, IOException {
		writer.write(GarudaProtocolJSONHandler.getInstance().getJSONFromClass(message) + "\n");
		writer.flush();
	}

	/**
	 * @return the next line from the core, or null once the connection has ended.
	 */
	public String readLine() throws IOException {
		return reader.readLine();
	}

	public void close() throws IOException {
		socket.close();
	}
}
