/*
 * Export session exposing a graphical viewer, an output path and export of a document to a map;
 * close() declares no checked exception, so try-with-resources needs no catch.
 */
package app.export;

import app.core.model.ExportDocument;

import java.io.IOException;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.gef.GraphicalViewer;

public interface ExportSession extends AutoCloseable {

    @Override
    void close();

    GraphicalViewer getViewer();

    Map exportToMap(ExportDocument document) throws IOException, CoreException;

    String getOutputPath();

    void setOutputPath(String path);

    void reset();
}
