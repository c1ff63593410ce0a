/*
 * Declares the operations a diagram exporter offers: exporting a whole document, chosen pages of
 * documents, a selection within root parts, or individual parts to a destination File, with
 * resolution, quality, pixel size and ExportSettings shaping the output, each returning a raw
 * List. A progress-monitor entry point and boolean queries expose the run and its chosen options.
 */
package app.export;

import app.core.diagram.settings.ExportSettings;
import app.core.model.ExportDocument;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;

public interface DiagramExporter {
	List exportPages(Map documentsMap, ExportDocument model, File destination, float resolution, double quality, int drawingPixelSize, ExportSettings exportSettings, boolean appendMetaFile, int[] selectedPages);

	List exportDocument(ExportDocument model, File destination);
	List exportSelection(List selection, List rootParts, File destination, float resolution, double quality, int drawingPixelSize, ExportSettings exportSettings, int[] selectedPages);

	List exportParts(List selectionParts, File destination, float resolution, double quality, int drawingPixelSize, ExportSettings exportSettings, boolean appendMetaFile);
	void exportWithMonitor(IProgressMonitor monitor);

	boolean isIncludeTransparency();
	boolean isOpenAfterExport();
	boolean isSeparateFiles();
	boolean isExportSelectionOnly();
}
