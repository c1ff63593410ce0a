/*
 * Maps each model object to a GEF edit part by its type and treats anything else as a link. Each
 * part places itself by setting a layout constraint on its parent: the document uses a freeform
 * layout, pages and boxes use XY layouts. Boxes paint their own label. Links are created only from
 * the connection lists of their two boxes and are anchored on the box figures.
 */
package app.core.editor.parts;

import app.core.model.DiagramData;

import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.draw2d.ChopboxAnchor;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FreeformLayer;
import org.eclipse.draw2d.FreeformLayout;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.editparts.AbstractConnectionEditPart;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;

/**
 * The edit parts that show a diagram: the document holds its pages one below the other, a page its boxes,
 * a box its child boxes; links are connections between boxes.
 */
public class DiagramPartFactory implements EditPartFactory {
	@Override
	public EditPart createEditPart(EditPart context, Object model) {
		EditPart part = model instanceof DiagramData ? new DocumentPart()
				: model instanceof DiagramData.Page ? new PagePart()
				: model instanceof DiagramData.Box ? new BoxPart() : new LinkPart();
		part.setModel(model);
		return part;
	}

	abstract static class ShapePart extends AbstractGraphicalEditPart {
		/**
		 * No edit policies are installed, so the parts display the diagram but answer no editing
		 * requests.
		 */
		@Override
		protected void createEditPolicies() {
		}

		/**
		 * The constraint goes through the parent, so the parent's XYLayout or FreeformLayout
		 * positions this figure.
		 */
		void place(Rectangle bounds) {
			((GraphicalEditPart) getParent()).setLayoutConstraint(this, getFigure(), bounds);
		}
	}

	static class DocumentPart extends ShapePart {
		@Override
		protected IFigure createFigure() {
			FreeformLayer layer = new FreeformLayer();
			layer.setLayoutManager(new FreeformLayout());
			return layer;
		}

		@Override
		protected List getModelChildren() {
			return ((DiagramData) getModel()).pages;
		}
	}

	static class PagePart extends ShapePart {
		@Override
		protected IFigure createFigure() {
			Figure figure = new Figure();
			figure.setLayoutManager(new XYLayout());
			return figure;
		}

		@Override
		protected List getModelChildren() {
			return ((DiagramData.Page) getModel()).boxes;
		}

		@Override
		protected void refreshVisuals() {
			// Pages stack downward with a 20 pixel gap. With earlier pages 100 and 50 high, the
			// third page starts at y = 100 + 20 + 50 + 20 = 190.
			int y = 0;
			for (DiagramData.Page page : ((DiagramData) getParent().getModel()).pages) {
				if (page == getModel())
					break;
				y += page.getSize().height + 20;
			}
			// The width and height of -1 are replaced by the page size before the constraint is
			// set.
			place(new Rectangle(0, y, -1, -1).setSize(((DiagramData.Page) getModel()).getSize()));
		}
	}

	static class BoxPart extends ShapePart implements ExportContainerPart {
		@Override
		protected IFigure createFigure() {
			Figure figure = new Figure() {
				@Override
				protected void paintFigure(Graphics graphics) {
					super.paintFigure(graphics);
					// The label is drawn at absolute figure coordinates, 4 pixels right of and 2
					// pixels below the figure's corner.
					graphics.drawText(((DiagramData.Box) getModel()).label, getBounds().x + 4, getBounds().y + 2);
				}
			};
			figure.setOpaque(true);
			figure.setBackgroundColor(ColorConstants.lightBlue);
			figure.setBorder(new LineBorder(ColorConstants.black));
			figure.setLayoutManager(new XYLayout());
			return figure;
		}

		@Override
		protected List getModelChildren() {
			return ((DiagramData.Box) getModel()).children;
		}

		@Override
		protected List getModelSourceConnections() {
			return links(true);
		}

		@Override
		protected List getModelTargetConnections() {
			return links(false);
		}

		private List links(boolean outgoing) {
			DiagramData.Box box = (DiagramData.Box) getModel();
			// Box.links holds every link touching the box, so each side keeps only the links where
			// this box is the from or the to end. A link from a box to itself is kept on both
			// sides.
			return box.links.stream().filter(link -> (outgoing ? link.from : link.to) == box).collect(Collectors.toList());
		}

		@Override
		protected void refreshVisuals() {
			// The bounds are relative to the parent page or box, which matches the parent's
			// XYLayout.
			place(((DiagramData.Box) getModel()).bounds);
		}
	}

	static class LinkPart extends AbstractConnectionEditPart implements ExportExcludedPart {
		@Override
		protected void createEditPolicies() {
		}

		@Override
		protected ConnectionAnchor getSourceConnectionAnchor() {
			return anchor(getSource());
		}

		@Override
		protected ConnectionAnchor getTargetConnectionAnchor() {
			return anchor(getTarget());
		}

		private static ConnectionAnchor anchor(EditPart end) {
			// A ChopboxAnchor meets the end figure's bounding box on the line toward the other
			// end. An end that is not yet set gives no anchor.
			return end == null ? null : new ChopboxAnchor(((GraphicalEditPart) end).getFigure());
		}
	}
}
