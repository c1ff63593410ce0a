/*
 * Flips the selection of the controller's toggle button each time the mouse is released over the
 * watched widget, and does nothing while the button is disabled.
 */
package app.export.dialog;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

class ToggleMouseListener extends MouseAdapter {

  final ExportController controller;

  ToggleMouseListener(final ExportController controller) {
    this.controller = controller;
  }

  @Override
  public void mouseUp(final MouseEvent e) {
    if (!ExportController.getToggleButton(controller).isEnabled())
      return;
    ExportController.getToggleButton(controller).setSelection(
        !ExportController.getToggleButton(controller).getSelection());
  }

}
