/*
 * Part of the stand-ins for the core server (see SoftwareCore and GadgetCore): a loopback server
 * that reads one message a line from each client and hands it to the stand-in.
 */
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

abstract class LineServer {

    private final ServerSocket server;
    protected final PrintStream log;
    /** connected clients by the key they activated with */
    protected final Map<String, PrintWriter> connected = new ConcurrentHashMap<>();
    /** each open socket with its key, "" before activation */
    protected final Map<Socket, String> sockets = new ConcurrentHashMap<>();

    LineServer(int port, PrintStream log) throws IOException {
        this.log = log;
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        Thread accept = new Thread(this::acceptLoop, "core-accept");
        accept.setDaemon(true);
        accept.start();
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                sockets.put(socket, "");
                Thread reader = new Thread(() -> readLoop(socket), "core-client");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void readLoop(Socket socket) {
        PrintWriter out = null;
        try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
            out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8), true);
            String line;
            while ((line = in.readLine()) != null) {
                log.println("<- " + line);
                try {
                    handle(line, socket, out);
                } catch (Exception e) {
                    log.println("!! " + e);
                }
            }
        } catch (IOException e) {
            // the client went away
        } finally {
            String key = sockets.remove(socket);
            if (key != null && out != null) {
                connected.remove(key, out);
            }
        }
    }

    /** Takes one line from the client on socket, whose answers go to out. */
    protected abstract void handle(String line, Socket socket, PrintWriter out) throws Exception;

    /** Takes one line typed on standard input. */
    public abstract void command(String line);

    /** Remembers out as the client with this key. */
    protected void activate(String key, Socket socket, PrintWriter out) {
        connected.put(key, out);
        sockets.put(socket, key);
    }

    protected void send(PrintWriter out, String line) {
        log.println("-> " + line);
        synchronized (out) {
            out.println(line);
        }
    }

    /** Closes the server and every connection, as a core that goes away. */
    public void close() throws IOException {
        server.close();
        for (Socket socket : sockets.keySet()) {
            socket.close();
        }
    }

    /** Hands each line typed on standard input to command, then serves on. */
    static void serve(LineServer core, int port) throws IOException, InterruptedException {
        System.out.println(core.getClass().getSimpleName() + " stand-in listening on localhost:" + port);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            core.command(line);
        }
        Thread.sleep(Long.MAX_VALUE);
    }
}
