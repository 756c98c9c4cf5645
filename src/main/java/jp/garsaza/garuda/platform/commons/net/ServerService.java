/*
 * Singleton that runs the platform's local socket server. start() opens the port in an accept
 * thread. A client connecting from one of this host's own addresses gets a handling thread, and
 * any other client is closed at once. The handling thread takes one line per message, gets a
 * handler from the shared factory, runs it and writes request responses back as JSON. A successful
 * activation records the connection under the software's id plus version, so that loaded-file
 * results can be forwarded to that software later.
 */
package jp.garsaza.garuda.platform.commons.net;

import java.io.IOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.garsaza.garuda.platform.commons.Software;
import jp.garsaza.garuda.platform.commons.exception.FatalException;
import jp.garsaza.garuda.platform.commons.exception.NetworkException;
import jp.garsaza.garuda.platform.commons.exception.NetworkRequestDataInvalidException;
import jp.garsaza.garuda.platform.commons.handler.Handler;
import jp.garsaza.garuda.platform.commons.handler.RequestHandler;
import jp.garsaza.garuda.platform.commons.handler.ResponseHandler;
import jp.garsaza.garuda.platform.commons.protocol.Response;
import jp.garsaza.garuda.platform.commons.protocol.s2c.ActivateSoftwareResponse;
import jp.garsaza.garuda.platform.commons.protocol.s2c.SentFileToSoftwareResponse;
import jp.garsaza.garuda.platform.core.handler.ActivateSoftwareHandler;
import jp.garsaza.garuda.platform.core.handler.CoreHandlerFactory;
import jp.garsaza.garuda.platform.core.handler.LoadFileResponseHandler;
import jp.garsaza.garuda.platform.core.handler.SentFileToSoftwareHandler;
import jp.garsaza.garuda.platform.event.PlatformEvent;
import jp.garsaza.garuda.platform.event.PlatformEventManager;
import jp.garsaza.garuda.platform.event.PlatformEventType;

import net.arnx.jsonic.JSON;

import org.apache.log4j.Logger;

public class ServerService {
	/**
	 * Port must be set before start(), because the accept thread reads it when created; the
	 * timeout and the handler factory are read at each accept.
	 */
	private static final ServerService instance_ = new ServerService();
	private ServerService() {
	}
	public static ServerService getInstance() {
		return instance_;
	}
	private static final Logger LOG = Logger.getLogger(ServerService.class);
	private static final String STOP_COMMAND = "stop";
	private static final int STOP_CONNECT_TIMEOUT = 1000;

	private int port_ = 0;
	private CoreHandlerFactory handlerFactory_ = null;
	private int timeout_ = 0;
	/**
	 * Maps id+version to the connection of an activated client, so id tool and version 1.0 give
	 * the key tool1.0; the synchronized wrapper lets the handling threads add and remove entries
	 * at the same time.
	 */
	private Map<String, Connection> clientConnections = Collections.synchronizedMap(
			new HashMap<String, Connection>());

	public Connection getClientConnection(final String sw){
		LOG.debug("key = " + sw + "HashMap count = " + clientConnections.size());
		return clientConnections.get(sw);
	}
	public void setPort(final int port) {
		port_ = port;
	}

	public void setSoTimeout(final int timeout) {
		timeout_ = timeout;
	}

	public void setHandlerFactory(final CoreHandlerFactory handlerFactory) {
		this.handlerFactory_ = handlerFactory;
	}
	private class AcceptThread extends Thread {
		private ServerSocket serverSocket_ = null;
		/**
		 * Every address of every local network interface, collected once at construction; each
		 * accepted client's address is compared against it.
		 */
		private List<InetAddress> addressSet_ = new ArrayList<InetAddress>();
		private boolean running_ = true;

		private AcceptThread(final int port) {
			if (!Connection.isValidPort(port)) {
				throw new IllegalArgumentException("port("
						+ port + ") is invalid.");
			}
			// BindException and SocketException both extend IOException, so they must be caught
			// before it; a port already bound is reported as another instance running.
			try {
				final Enumeration<NetworkInterface> nis
						= NetworkInterface.getNetworkInterfaces();
				if (nis != null) {
					while (nis.hasMoreElements()) {
						final NetworkInterface ni = nis.nextElement();
						final Enumeration<InetAddress> addresses
								= ni.getInetAddresses();
						while (addresses.hasMoreElements()) {
							addressSet_.add(addresses.nextElement());
						}
					}
				}
				else {
					throw new FatalException("No NetworkInterface.");
				}
				LOG.debug("port = "+port);
				serverSocket_ = new ServerSocket(port);
			}
			catch (final BindException exc) {
				throw new FatalException("Another instance is running..");
			}
			catch (final SocketException e) {
				throw new FatalException(e);
			}
			catch (final IOException e) {
				throw new FatalException(e);
			}
		}

		@Override
		public void run() {
			try {
				// running_ is checked only between accepts, so clearing it alone does not stop a
				// thread blocked in accept().
				while (running_) {
					LOG.debug("before accept");
					final Socket clientSocket
							= serverSocket_.accept();
					LOG.debug("after accept");
					final InetAddress clientAddress
							= clientSocket.getInetAddress();
					LOG.debug("client address = "
							+clientAddress.getHostName());
					try {
						// A client from one of this host's addresses is served; any other is
						// handed to a CloseThread that only closes its socket.
						if (addressSet_.contains(clientAddress)) {
							final HandlingThread t = new HandlingThread(
									clientSocket, timeout_, handlerFactory_);
							t.start();
						}
						else {
							final CloseThread t = new CloseThread(
									clientSocket, timeout_);
							t.start();
						}
					}
					catch (final NetworkException e) {
						LOG.debug("", e);
					}
				}
			}
			catch (final IOException e) {
				throw new FatalException(e);
			}
			finally {
				if (serverSocket_ != null) {
					LOG.debug("normal stop");
					try {
						serverSocket_.close();
					}
					catch (final IOException e) {
						// 何もしない
					}
				}
			}
		}

		/**
		 * Clears running_, then connects to the server's own local address and sends the stop
		 * line, so the blocked accept() returns and the loop ends; Thread.interrupt alone does not
		 * wake ServerSocket.accept.
		 */
		private void halt() {
			LOG.debug("halt");
			running_ = false;
			interrupt();
			Connection connection = null;
			try {
				connection = new Connection(serverSocket_
						.getLocalSocketAddress(), STOP_CONNECT_TIMEOUT);
				connection.setSoTimeout(timeout_);
				connection.sendMessage(STOP_COMMAND);
				LOG.debug(connection.getMessage());
			}
			catch (final Exception e) {
				LOG.debug("", e);
				// If the self-connection fails, the server socket is closed directly, which makes
				// the blocked accept() throw and ends the loop.
				if (serverSocket_ != null) {
					LOG.debug("forced stop");
					try {
						serverSocket_.close();
					}
					catch (final IOException e2) {
						// 何もしない
					}
				}
				return;
			}
			finally {
				if (connection != null) {
					connection.close();
				}
			}
		}
	}

	private class CloseThread extends Thread {
		protected Connection connection_ = null;
		/**
		 * Set only after a successful activation, so it stays null for a client that never
		 * activated.
		 */
		protected String connectionKey_ = null;
		protected CloseThread(final Socket socket, final int timeout)
				throws NetworkException {
			connection_ = new Connection(socket);
			connection_.setSoTimeout(timeout);
		}

		@Override
		public void run() {
			close();
		}

		protected void close(){
			LOG.debug("close");
			if (connection_ != null) {
				connection_.close();
			}
		}
	}

	private class HandlingThread extends CloseThread {
		private HandlingThread(final Socket socket,
				final int timeout, final CoreHandlerFactory handlerFactory)
				throws NetworkException {
			super(socket, timeout);
			// Points the shared factory at this client before the thread starts, and stores the
			// same factory in the outer field.
			handlerFactory.setConnection(connection_);
			handlerFactory_= handlerFactory;
		}

		@Override
		public void run() {
			String message = null;
			Handler handler = null;
			Response response = null;
			boolean isRequest = false;

			final PlatformEventManager pem = PlatformEventManager.getInstance();
			try {
				while (true) {
					message = connection_.readLine();
					LOG.debug(message);
					if (message == null) {
						return;
					}
					// the stop command is ignored here
					if (STOP_COMMAND.equals(message)) {
						continue;
					}
					// The factory is shared by every client, so it is given this client's
					// connection again for each message, with no other client's in between.
					synchronized (handlerFactory_) {
						handlerFactory_.setConnection(connection_);
						handler = handlerFactory_.get(message);
					}
					handler.handle();
					// Response handlers send no reply to this client, and the loop goes straight
					// to the next message.
					if (handler instanceof ResponseHandler) {
						if(handler instanceof LoadFileResponseHandler){
							// A loaded-file result goes to the target software, found by target id
							// plus version, and carries the origin id, origin version and the
							// handler's result; if the target has no registered connection,
							// nothing is sent.
							final Connection connection = clientConnections.get(
									((LoadFileResponseHandler)handler).getTargetId()+
									((LoadFileResponseHandler)handler).getTargetVersion());
							SentFileToSoftwareResponse sentFileResponse = new SentFileToSoftwareResponse(true);
							sentFileResponse.Result(((LoadFileResponseHandler)handler).getResult());
							sentFileResponse.Software(((LoadFileResponseHandler)handler).getOriginId(),
									((LoadFileResponseHandler)handler).getOriginVersion());
							if(connection != null){
								connection.println(JSON.encode(sentFileResponse));
								pem.fireEvent(new PlatformEvent(PlatformEventType.SOFTWARE_CONNECT, this, "File Loaded "));
							}
						}
						continue;
					}
					// Handlers that are neither responses nor requests, and file-sending requests,
					// get no reply here.
					if (!(handler instanceof RequestHandler)) {
						continue;
					}
					if(handler instanceof SentFileToSoftwareHandler){
						continue;
					}
					isRequest = true;
					response = ((RequestHandler) handler).getResponse();
					// Only an activation whose result is the string Success registers this
					// connection, keyed by software id then version, and it replaces any
					// connection already stored under that key.
					if (response instanceof ActivateSoftwareResponse
							&& response.Result().equals("Success")) {
						final Software software = ((ActivateSoftwareHandler) handler).getSoftware();
						connectionKey_ = software.getId()+software.getVersion();
						LOG.debug("software activate with key = "+software.getId()+software.getVersion());
						clientConnections.put(software.getId()+
								software.getVersion(), connection_);
						pem.fireEvent(new PlatformEvent(PlatformEventType.SOFTWARE_CONNECT, this, "Connected with " + software.getId() + "."));
					}
					connection_.println(JSON.encode(response));
				}
			}
			catch (final NetworkRequestDataInvalidException e) {
				// isRequest and response keep their values from the last request answered on this
				// connection, so invalid data after such a request is answered with that response
				// object marked RequestDataInvalid; otherwise a protocol error event is fired.
				if (isRequest && response != null) {
					response.Result("RequestDataInvalid");
					connection_.println(JSON.encode(response));
				}
				else {
					pem.fireEvent(new PlatformEvent(PlatformEventType.PROTOCOL_ERROR, this, e.getMessage()));
				}
			}
			catch (final Exception e) {
				LOG.debug("", e);
			}
			finally {
				// Runs at end of input, on any exception and after the invalid-data reply; when
				// connectionKey_ is null the remove does nothing, since HashMap accepts a null
				// key.
				close();
				clientConnections.remove(connectionKey_);
				pem.fireEvent(new PlatformEvent(PlatformEventType.SOFTWARE_DISCONECT, this, "Connection with " + connectionKey_ + " terminated."));
			}
		}
	}

	private AcceptThread t_ = null;
	/**
	 * Creates the accept thread only while t_ is null, so repeated calls do nothing; a
	 * FatalException from opening the port is rethrown wrapped.
	 */
	public void start() {
		if (t_ == null) {
			try {
				t_ = new AcceptThread(port_);
				t_.start();
			}
			catch (final FatalException e) {
				throw new FatalException(e);
			}
		}
	}

	public void stop() {
		if (t_ != null) {
			// halt() makes the loop end, and join() then waits until the thread's finally block
			// has closed the server socket.
			t_.halt();
			try {
				t_.join();
			}
			catch (final InterruptedException e) {
				LOG.debug("", e);
			}
		}
	}
}
