// Replaces Eneter's Event: handlers subscribe and unsubscribe; the owner raises it.
package eneter.net.system;

import java.util.concurrent.CopyOnWriteArrayList;

public final class Event<T> {
	private final CopyOnWriteArrayList<EventHandler<T>> handlers = new CopyOnWriteArrayList<EventHandler<T>>();

	public void subscribe(EventHandler<T> handler) {
		handlers.add(handler);
	}

	public void unsubscribe(EventHandler<T> handler) {
		handlers.remove(handler);
	}

	public void raise(Object sender, T e) {
		for (EventHandler<T> handler : handlers) {
			handler.onEvent(sender, e);
		}
	}
}
