// Replaces the maker's broker client jar: subscribes to message types on the push broker over a WebSocket.
package sbx.deeper.mobile.store.brokejar;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import eneter.messaging.diagnostic.EneterTrace;
import eneter.messaging.nodes.broker.BrokerMessageReceivedEventArgs;
import eneter.net.system.Event;

public class BrokerClient {
	private static final int CONNECT_TIMEOUT_SECONDS = 5;

	private final URI channel;
	private final Set<String> subscriptions = ConcurrentHashMap.newKeySet();
	private final Event<Boolean> connectionStatusChanged = new Event<Boolean>();
	private final Event<BrokerMessageReceivedEventArgs> messageReceived = new Event<BrokerMessageReceivedEventArgs>();
	private volatile Socket socket;

	public BrokerClient(String channelUrl) throws URISyntaxException {
		channel = new URI(channelUrl);
		recoverConnection();
	}

	public boolean isConnected() {
		Socket current = socket;
		return current != null && current.isOpen();
	}

	/** Opens a new socket (waiting a few seconds at most); once open it re-sends the subscriptions. */
	public synchronized void recoverConnection() {
		if (socket != null) {
			socket.close();
		}
		socket = new Socket();
		try {
			socket.connectBlocking(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	public Event<Boolean> connectionStatusChanged() {
		return connectionStatusChanged;
	}

	public Event<BrokerMessageReceivedEventArgs> notifyMessageReceived() {
		return messageReceived;
	}

	public void subscribeInBroker(String messageTypeId) {
		subscriptions.add(messageTypeId);
		sendIfConnected("subscribe " + messageTypeId);
	}

	public void unsubscribeFromBroker(String messageTypeId) {
		subscriptions.remove(messageTypeId);
		sendIfConnected("unsubscribe " + messageTypeId);
	}

	public void closeConnection() {
		Socket current = socket;
		if (current != null) {
			current.close();
		}
	}

	private void sendIfConnected(String frame) {
		Socket current = socket;
		if (current != null && current.isOpen()) {
			current.send(frame);
		}
	}

	private class Socket extends WebSocketClient {
		private volatile boolean opened;

		Socket() {
			super(channel);
		}

		@Override
		public void onOpen(ServerHandshake handshake) {
			opened = true;
			for (String messageTypeId : subscriptions) {
				send("subscribe " + messageTypeId);
			}
			if (this == socket) {
				connectionStatusChanged.raise(BrokerClient.this, true);
			}
		}

		// Frames from the broker: "message <messageTypeId>\n<payload>".
		@Override
		public void onMessage(String frame) {
			int newline = frame.indexOf('\n');
			if (!frame.startsWith("message ") || newline < 0) {
				messageReceived.raise(BrokerClient.this, new BrokerMessageReceivedEventArgs(null, null,
						new IllegalArgumentException("Unexpected frame from the broker: " + frame)));
				return;
			}
			messageReceived.raise(BrokerClient.this, new BrokerMessageReceivedEventArgs(
					frame.substring("message ".length(), newline), frame.substring(newline + 1), null));
		}

		// Java-WebSocket ends every failed or lost connection here, after onError. Only a lost connection
		// changes the status: a failed attempt leaves retrying to the caller's timer.
		@Override
		public void onClose(int code, String reason, boolean remote) {
			if (this == socket && opened) {
				connectionStatusChanged.raise(BrokerClient.this, false);
			}
		}

		@Override
		public void onError(Exception e) {
			EneterTrace.error("Broker connection error.", e);
		}
	}
}
