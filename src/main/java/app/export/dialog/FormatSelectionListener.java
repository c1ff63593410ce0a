/*
 * Pushes the export format picked in a viewer into the controller, then refreshes the controller's
 * buttons so they match the new format.
 */
package app.export.dialog;

import app.core.export.handlers.model.ExportFormat;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;

class FormatSelectionListener implements ISelectionChangedListener {

  final ExportController controller;

  FormatSelectionListener(final ExportController controller) {
    this.controller = controller;
  }

  @Override
  public void selectionChanged(final SelectionChangedEvent event) {
    final StructuredSelection selection = (StructuredSelection) event.getSelection();
    // Only the first selected element counts; an empty selection makes getFirstElement return
    // null, so the controller then receives a null format.
    final ExportFormat format = (ExportFormat) selection.getFirstElement();
    controller.setExportFormat(format);
    ExportController.updateButtons(controller);
  }

}
