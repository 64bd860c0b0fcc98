// Replaces the push broker: WebSocket clients subscribe to message type ids, published messages go to the subscribers.
package stubs.server;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

/**
 * Frames (text): client → broker "subscribe &lt;id&gt;", "unsubscribe &lt;id&gt;", "publish &lt;id&gt;\n&lt;payload&gt;";
 * broker → client "message &lt;id&gt;\n&lt;payload&gt;". Subscriptions live as long as their connection.
 */
public class Broker {
	private final Server server;
	private final CountDownLatch listening = new CountDownLatch(1);
	private volatile Exception startError;

	/** @param port 0 for any free port; listens on the loopback address. */
	public Broker(int port) {
		server = new Server(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
		server.setReuseAddr(true);
	}

	/** Returns once the broker listens. */
	public void start() {
		server.start();
		try {
			if (!listening.await(10, TimeUnit.SECONDS) || startError != null) {
				throw new IllegalStateException("Broker did not start", startError);
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new IllegalStateException("Broker start interrupted", e);
		}
	}

	public void stop() {
		try {
			server.stop(1000);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	public int getPort() {
		return server.getPort();
	}

	/** Sends the payload to every connection subscribed to the message type id. */
	public void publish(String messageTypeId, String serializedPayload) {
		String frame = "message " + messageTypeId + "\n" + serializedPayload;
		for (WebSocket conn : server.getConnections()) {
			Set<String> subscriptions = conn.getAttachment();
			if (subscriptions != null && subscriptions.contains(messageTypeId) && conn.isOpen()) {
				conn.send(frame);
			}
		}
	}

	/** Whether a connection is subscribed to the message type id (a device's id: its push channel is up). */
	public boolean subscribed(String messageTypeId) {
		for (WebSocket conn : server.getConnections()) {
			Set<String> subscriptions = conn.getAttachment();
			if (subscriptions != null && subscriptions.contains(messageTypeId) && conn.isOpen()) {
				return true;
			}
		}
		return false;
	}

	/** The form in which the app's XmlStringSerializer reads back a string, e.g. "&lt;Root&gt;...&lt;/Root&gt;". */
	public static String serialize(String text) {
		String escaped = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
		return "<String xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
				+ " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">" + escaped + "</String>";
	}

	private class Server extends WebSocketServer {
		Server(InetSocketAddress address) {
			super(address);
		}

		@Override
		public void onStart() {
			listening.countDown();
		}

		@Override
		public void onOpen(WebSocket conn, ClientHandshake handshake) {
			conn.setAttachment(ConcurrentHashMap.newKeySet());
		}

		@Override
		public void onMessage(WebSocket conn, String frame) {
			Set<String> subscriptions = conn.getAttachment();
			int newline = frame.indexOf('\n');
			if (frame.startsWith("subscribe ")) {
				subscriptions.add(frame.substring("subscribe ".length()));
				System.out.println("[broker] " + frame);
			} else if (frame.startsWith("unsubscribe ")) {
				subscriptions.remove(frame.substring("unsubscribe ".length()));
				System.out.println("[broker] " + frame);
			} else if (frame.startsWith("publish ") && newline > 0) {
				publish(frame.substring("publish ".length(), newline), frame.substring(newline + 1));
			}
		}

		@Override
		public void onClose(WebSocket conn, int code, String reason, boolean remote) {
		}

		// conn is null when the server socket itself failed (e.g. the port is taken).
		@Override
		public void onError(WebSocket conn, Exception e) {
			if (conn == null) {
				startError = e;
				listening.countDown();
			}
		}
	}
}
