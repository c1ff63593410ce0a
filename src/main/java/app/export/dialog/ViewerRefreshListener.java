/*
 * Asks the controller to refresh its viewer whenever the watched viewer's selection changes,
 * without looking at the selection itself.
 */
package app.export.dialog;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;

class ViewerRefreshListener implements ISelectionChangedListener {

  final ExportController controller;

  ViewerRefreshListener(final ExportController controller) {
    this.controller = controller;
  }

  @Override
  public void selectionChanged(final SelectionChangedEvent event) {
    ExportController.refreshViewer(controller);
  }

}
