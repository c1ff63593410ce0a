/*
 * Lets a caller ask a page for its title and tell it to refresh.
 */
package app.core.common.wizard;

public interface ExportPageHandler {
	String getPageTitle();

	void refresh();
}
