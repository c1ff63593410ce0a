/*
 * Merges the rectangles passed to include into one covering rectangle; before the first include,
 * getBounds returns a new empty Rectangle.
 */
package app.export.dialog;

import org.eclipse.draw2d.geometry.Rectangle;

class BoundsAccumulator {

  private Rectangle bounds;

  public void include(final Rectangle rectangle) {
    // The first rectangle is copied, so later unions build on a private copy rather than on the
    // caller's object.
    this.bounds = bounds == null ? rectangle.getCopy() : bounds.union(rectangle);
  }

  public Rectangle getBounds() {
    return bounds == null ? new Rectangle() : bounds;
  }
}
