/*
 * Labels ExportTarget elements in a JFace viewer by their name; an element of any other type fails
 * the cast.
 */
package app.export.dialog;

import org.eclipse.jface.viewers.LabelProvider;

class ItemLabelProvider extends LabelProvider {

  final ExportController controller;

  ItemLabelProvider(final ExportController controller) {
    this.controller = controller;
  }

  @Override
  public String getText(final Object element) {
    return ((ExportTarget) element).getName();
  }

}
