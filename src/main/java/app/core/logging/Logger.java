/*
 * Forwards messages to a java.util.logging logger named after the class. Eclipse status ERROR maps
 * to SEVERE, WARNING to WARNING, and every other severity to INFO.
 */
package app.core.logging;

import java.util.logging.Level;

import org.eclipse.core.runtime.IStatus;

public class Logger {
	private final java.util.logging.Logger logger;

	public Logger(Class type) {
		logger = java.util.logging.Logger.getLogger(type.getName());
	}

	public void log(int severity, String message) {
		Level level = severity == IStatus.ERROR ? Level.SEVERE : severity == IStatus.WARNING ? Level.WARNING : Level.INFO;
		logger.log(level, message);
	}
}
