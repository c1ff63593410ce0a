/*
 * On each text change, clears the controller's messages, recomputes validity and then updates the
 * buttons.
 */
package app.export.dialog;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class TextChangeListener implements ModifyListener {

  final ExportController controller;

  TextChangeListener(final ExportController controller) {
    this.controller = controller;
  }

  @Override
  public void modifyText(final ModifyEvent e) {
    ExportController.resetMessages(controller);
    updateState();
    ExportController.updateButtons(controller);
  }

  /**
   * Valid when there is at most one entry or getEntries returns exactly one; it is protected so
   * subclasses can run it again after their own changes.
   */
  protected void updateState() {
    ExportController.setValid(controller,
        controller.entryCount <= 1 || controller.getEntries().length == 1);
    ExportController.updateWizardPage(controller);
  }

}
