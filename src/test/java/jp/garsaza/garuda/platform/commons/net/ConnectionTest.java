package jp.garsaza.garuda.platform.commons.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import jp.garsaza.garuda.platform.commons.exception.NetworkConnectionException;

import org.junit.Test;

public class ConnectionTest {

    @Test
    public void linesTravelBothWaysAndThePeersCloseIsAConnectionError() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Connection connection = new Connection(server.getLocalPort(), 0);
            try (Socket peer = server.accept()) {
                connection.println("{\"ü\":1}");
                BufferedReader in = new BufferedReader(new InputStreamReader(peer.getInputStream(), StandardCharsets.UTF_8));
                assertEquals("{\"ü\":1}", in.readLine());
                PrintWriter out = new PrintWriter(peer.getOutputStream(), true);
                out.println("answer");
                assertEquals("answer", connection.readLine());
            }
            try {
                connection.readLine();
                fail();
            } catch (NetworkConnectionException expected) {
            }
            connection.close();
        }
    }
}
