// Replaces Eneter's EneterTrace: logs an error with its cause.
package eneter.messaging.diagnostic;

import java.util.logging.Level;
import java.util.logging.Logger;

public final class EneterTrace {
	private static final Logger LOG = Logger.getLogger("EneterTrace");

	private EneterTrace() {
	}

	public static void error(String message, Throwable err) {
		LOG.log(Level.SEVERE, message, err);
	}
}
