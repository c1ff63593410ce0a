/*
 * Wraps a path and names it by its file name without the extension, so a/b.diag gives b.
 */
package app.core.elements;

import java.nio.file.Path;

import org.apache.commons.io.FilenameUtils;

public class DiagramElement {
	private final Path path;

	public DiagramElement(Path path) {
		this.path = path;
	}

	public String getName() {
		return FilenameUtils.removeExtension(path.getFileName().toString());
	}

	public Path getPath() {
		return path;
	}
}
