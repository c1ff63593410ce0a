/*
 * Builds a GEF scrolling viewer for a diagram in a new, unopened shell, so callers can read its
 * edit parts and figures. Call render before getViewer and dispose.
 */
package app.core.editor.rendering;

import app.core.editor.parts.DiagramPartFactory;
import app.core.model.DiagramData;

import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.editparts.ScalableFreeformRootEditPart;
import org.eclipse.gef.ui.parts.ScrollingGraphicalViewer;
import org.eclipse.swt.widgets.Shell;

public class DiagramRenderer {
	private Shell shell;
	private ScrollingGraphicalViewer viewer;

	public void render(DiagramData data) {
		shell = new Shell();
		viewer = new ScrollingGraphicalViewer();
		viewer.createControl(shell);
		viewer.setRootEditPart(new ScalableFreeformRootEditPart());
		viewer.setEditPartFactory(new DiagramPartFactory());
		// Setting the contents builds the edit part tree, and the forced update on the next line
		// lays out and paints the figures at once.
		viewer.setContents(data);
		((FigureCanvas) viewer.getControl()).getLightweightSystem().getUpdateManager().performUpdate();
	}

	public GraphicalViewer getViewer() {
		return viewer;
	}

	public void dispose() {
		shell.dispose();
	}
}
