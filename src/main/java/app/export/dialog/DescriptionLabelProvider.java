/*
 * Labels SelectionMode elements in a JFace viewer with their description field; an element of any
 * other type fails the cast.
 */
package app.export.dialog;

import org.eclipse.jface.viewers.LabelProvider;

class DescriptionLabelProvider extends LabelProvider {

  final ExportController controller;

  DescriptionLabelProvider(final ExportController controller) {
    this.controller = controller;
  }

  @Override
  public String getText(final Object element) {
    return ((SelectionMode) element).description;
  }
}
