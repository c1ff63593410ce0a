/*
 * A named export node for a diagram file. Its data can be passed in up front or is parsed from the
 * path on first request; a failed read leaves the data unset, so the next call retries.
 */
package app.core.model;

import app.export.dialog.ExportNode;

import java.io.IOException;
import java.nio.file.Path;

public class ExportDocument implements ExportNode {
	private final String name;
	private final Path path;
	private DiagramData data;

	public ExportDocument(String name, Path path) {
		this(name, path, null);
	}

	public ExportDocument(String name, Path path, DiagramData data) {
		this.name = name;
		this.path = path;
		this.data = data;
	}

	@Override
	public String getName() {
		return name;
	}

	public Path getPath() {
		return path;
	}

	public DiagramData getDiagramData() throws IOException {
		if (data == null)
			data = DiagramData.read(path);
		return data;
	}
}
