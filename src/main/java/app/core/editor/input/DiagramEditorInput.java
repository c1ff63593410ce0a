/*
 * Wraps a diagram file path as an Eclipse editor input. The name is the path's last segment, the
 * tooltip is the full OS path, and existence is checked on disk at each call. readDiagramData
 * parses the file only after a first successful read and then keeps the result.
 */
package app.core.editor.input;

import app.core.model.DiagramData;

import java.io.IOException;
import java.nio.file.Paths;

import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

/**
 * The editor's input for a diagram file; the diagram is read once and shared by all who ask.
 */
public class DiagramEditorInput implements IEditorInput {
	private final IPath path;
	private DiagramData data;

	public DiagramEditorInput(IPath path) {
		this.path = path;
	}

	public IPath getPath() {
		return path;
	}

	public DiagramData readDiagramData() throws IOException {
		// A failed read throws and leaves data null, so the next call tries the file again.
		if (data == null)
			data = DiagramData.read(Paths.get(path.toOSString()));
		return data;
	}

	@Override
	public String getName() {
		return path.lastSegment();
	}

	@Override
	public String getToolTipText() {
		return path.toOSString();
	}

	@Override
	public boolean exists() {
		return path.toFile().exists();
	}

	@Override
	public ImageDescriptor getImageDescriptor() {
		// Gives no image, persistence or adapters; all three return null.
		return null;
	}

	@Override
	public IPersistableElement getPersistable() {
		return null;
	}

	@Override
	public <T> T getAdapter(Class<T> adapter) {
		return null;
	}
}
