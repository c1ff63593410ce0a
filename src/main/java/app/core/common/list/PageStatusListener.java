package app.core.common.list;

/**
 * Told whether a list panel holds what its page needs.
 */
public interface PageStatusListener {
	void markIncomplete(String message);

	void markComplete();
}
