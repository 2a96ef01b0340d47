/*
 * Tests a GenericSocket client against a loopback ServerSocket: sending and receiving bytes,
 * refusing a second Connect, Reconnect, and how changing the host or port drops the connection.
 */
package meldevel.gateway;

import static org.junit.Assert.*;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

public class GenericSocketTest {
	/**
	 * Loops because InputStream.read may return fewer bytes than asked for, and stops once exactly
	 * iLength bytes have been gathered.
	 */
	static String read(java.io.InputStream in, int iLength) throws IOException {
		byte[] buf = new byte[iLength];
		int iRead = 0;
		while (iRead < iLength) {
			iRead += in.read(buf, iRead, iLength - iRead);
		}
		return new String(buf);
	}

	@Test
	public void clientTalksToPeer() throws Exception {
		// Port 0 lets the system choose a free port, and the client then reads the chosen port
		// back through getLocalPort.
		try (ServerSocket server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"))) {
			GenericSocket socket = new GenericSocket() {};
			socket.setHost("127.0.0.1");
			socket.setPort(server.getLocalPort());
			socket.Connect();
			Socket peer = server.accept();
			socket.sendBuffer("ping".getBytes());
			assertEquals("ping", read(peer.getInputStream(), 4));
			peer.getOutputStream().write("pong".getBytes());
			assertEquals("pong", read(socket.getInputStream(), 4));
			// Calling Connect while connected throws an IOException whose message is
			// ERROR_SOCKET_CONNECTED.
			try {
				socket.Connect();
				fail();
			} catch (IOException e) {
				assertEquals(GenericSocket.ERROR_SOCKET_CONNECTED, e.getMessage());
			}

			// Reconnect opens a new connection, so the server must accept again before it can
			// write to this client.
			socket.Reconnect();
			assertTrue(socket.isConnected());
			server.accept().getOutputStream().write("again".getBytes());
			assertEquals("again", read(socket.getInputStream(), 5));

			// Changing the port drops the connection. Changing the host to "localhost" also drops
			// it, although "localhost" points at the same machine, and a send afterwards fails
			// with ERROR_SOCKET_CLOSED.
			socket.setPort(server.getLocalPort() + 1);
			assertFalse(socket.isConnected());
			socket.setPort(server.getLocalPort());
			socket.Connect();
			socket.setHost("localhost");
			assertFalse(socket.isConnected());
			try {
				socket.sendBuffer(new byte[1]);
				fail();
			} catch (IOException e) {
				assertEquals(GenericSocket.ERROR_SOCKET_CLOSED, e.getMessage());
			}
		}
	}
}
