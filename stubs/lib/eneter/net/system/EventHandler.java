// Replaces Eneter's EventHandler: a listener of an Event.
package eneter.net.system;

public interface EventHandler<T> {
	void onEvent(Object sender, T e);
}
