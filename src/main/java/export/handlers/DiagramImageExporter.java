/*
 * Renders a document's diagram on the display thread and returns a one-entry map from a named
 * layer figure of the rendered viewer to the document name. exportToMap creates the renderer that
 * getViewer, reset and close use later, so getViewer needs a prior export. reset and close dispose
 * that renderer on the display thread and clear the field.
 */
package export.handlers;

import app.core.editor.rendering.DiagramRenderer;
import app.export.ExportSession;
import app.core.model.DiagramData;
import app.core.model.ExportDocument;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.editparts.LayerManager;
import org.eclipse.swt.widgets.Display;

public class DiagramImageExporter implements ExportSession {
	private DiagramRenderer renderer;
	private String outputPath;
	
	/**
	 * Name of the layer looked up in the viewer's LayerManager; it is built in the static block
	 * below.
	 */
	private static final String layerName;
	
	static {
		// Decoded once when the class is initialised
		char[] chars = "c/]Sn\021]_8\024q{\011ZA.".toCharArray();
		int[] masks = { 106, 4, 109, 100, 67, 41, 102 };
		int index = 0;
		do {
			// Each character is XORed with 89 combined with a mask chosen by index modulo 7, so
			// the masks repeat every seven characters.
			chars[index] = (char) (chars[index] ^ (89 ^ masks[index % 7]));
			index++;
		} while (index < chars.length);
		layerName = new String(chars).intern();
	}
	
	@Override
	public Map exportToMap(ExportDocument document) throws IOException, CoreException {
		DiagramData diagramData = document.getDiagramData();
		
		// syncExec blocks until rendering finishes, so renderer is already set when the code below
		// reads it.
		Display.getDefault().syncExec(() -> {
			renderer = new DiagramRenderer();
			renderer.render(diagramData);
		});

		Map map = new HashMap(1);
		IFigure layer = findLayer(renderer.getViewer());
		map.put(layer, document.getName());
		
		return map;
	}

	private IFigure findLayer(GraphicalViewer viewer) {
		Map editPartRegistry = viewer.getEditPartRegistry();
		// The LayerManager is stored in the registry under its ID key, and getLayer returns the
		// layer registered under layerName.
		LayerManager layerManager = (LayerManager) editPartRegistry.get(LayerManager.ID);
		return layerManager.getLayer(layerName);
	}
	
	@Override
	public void setOutputPath(String path) {
		outputPath = path;
	}

	@Override
	public String getOutputPath() {
		return outputPath;
	}
	
	@Override
	public GraphicalViewer getViewer() {
		return renderer.getViewer();
	}

	@Override
	public void reset() {
		Display.getDefault().syncExec(() -> renderer.dispose());
		renderer = null;
	}

	@Override
	public void close() {
		// The guard keeps close harmless when nothing was rendered or reset has already run.
		if (renderer != null)
			reset();
	}
}
