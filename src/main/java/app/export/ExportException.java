/*
 * Checked exception wrapping an underlying exception as its cause; constructible only within this
 * package.
 */
package app.export;

public class ExportException extends Exception {
	private static final long serialVersionUID = -2436950193571029529L;

	ExportException(Exception exception) {
		super(exception);
	}
}
