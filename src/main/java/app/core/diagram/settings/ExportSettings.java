/*
 * Holds one export format, fixed at construction and read back through getFormat.
 */
package app.core.diagram.settings;

import app.core.export.handlers.model.ExportFormat;

public class ExportSettings {
	private final ExportFormat format;

	public ExportSettings(ExportFormat format) {
		this.format = format;
	}

	public ExportFormat getFormat() {
		return format;
	}
}
