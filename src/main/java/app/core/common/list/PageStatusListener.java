/*
 * Receives a page's state: incomplete with a message, or complete.
 */
package app.core.common.list;

public interface PageStatusListener {
	void markIncomplete(String message);

	void markComplete();
}
