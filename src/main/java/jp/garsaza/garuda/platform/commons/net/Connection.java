package jp.garsaza.garuda.platform.commons.net;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import jp.garsaza.garuda.platform.commons.exception.NetworkConnectionException;
import jp.garsaza.garuda.platform.commons.exception.NetworkException;

import org.apache.log4j.Logger;

/**
 * One socket to the core on this machine. Messages are single lines of UTF-8 text.
 */
public class Connection {

	private static final Logger LOG = Logger.getLogger(Connection.class);

	private final Socket socket_;
	private final BufferedReader reader_;
	private final PrintWriter writer_;

	/**
	 * @param port the core's port on the loopback address
	 * @param timeout connect timeout in ms, 0 for none
	 * @throws NetworkException when the core cannot be reached
	 */
	public Connection(int port, int timeout) throws NetworkException {
		try {
			socket_ = new Socket();
			socket_.connect(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), timeout);
			reader_ = new BufferedReader(new InputStreamReader(socket_.getInputStream(), StandardCharsets.UTF_8));
			writer_ = new PrintWriter(new OutputStreamWriter(socket_.getOutputStream(), StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new NetworkConnectionException(e);
		}
	}

	/**
	 * Blocks for the next line. The core closing the socket is a NetworkConnectionException.
	 */
	public String readLine() throws NetworkException {
		String line;
		try {
			line = reader_.readLine();
		} catch (IOException e) {
			throw new NetworkConnectionException(e);
		}
		if (line == null) {
			throw new NetworkConnectionException("Connection closed by the core.");
		}
		return line;
	}

	public synchronized void println(String message) {
		LOG.debug("Outgoing message = " + message);
		writer_.println(message);
		writer_.flush();
	}

	public void close() {
		try {
			socket_.close();
		} catch (IOException e) {
			LOG.debug("close failed", e);
		}
	}
}
