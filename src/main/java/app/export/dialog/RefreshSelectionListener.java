/*
 * When its widget is selected, applies the controller's current selection first and only then
 * updates the controller's buttons.
 */
package app.export.dialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RefreshSelectionListener extends SelectionAdapter {

  final ExportController controller;

  RefreshSelectionListener(final ExportController controller) {
    this.controller = controller;
  }

  @Override
  public void widgetSelected(final SelectionEvent e) {
    ExportController.applySelection(controller);
    ExportController.updateButtons(controller);
  }

}
