package app.core.common.wizard;

/**
 * A page of the export wizard.
 */
public interface ExportPageHandler {
	String getPageTitle();

	void refresh();
}
