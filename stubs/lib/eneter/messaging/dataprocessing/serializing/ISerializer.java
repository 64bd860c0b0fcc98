// Replaces Eneter's ISerializer: the one member PushService calls.
package eneter.messaging.dataprocessing.serializing;

/**
 * Eneter's ISerializer also declares serialize; only deserialize exists here.
 */
public interface ISerializer {
	<T> T deserialize(Object serialized, Class<T> clazz) throws Exception;
}
