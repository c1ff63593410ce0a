package app.export.dialog;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class TextChangeListener implements ModifyListener {

  final ExportController controller;

  private TextChangeListener(final ExportController controller) {
    this.controller = controller;
  }

  // Delegating constructors that open the private one to the controller and subclasses
  TextChangeListener(final ExportController controller, final TextChangeListener marker) {
    this(controller);
  }

  TextChangeListener(final ExportController controller, final TextChangeListener marker,
      final TextChangeListener otherMarker) {
    this(controller);
  }

  @Override
  public void modifyText(final ModifyEvent e) {
    ExportController.resetMessages(controller);
    updateState();
    ExportController.updateButtons(controller);
  }

  protected void updateState() {
    ExportController.setValid(controller,
        controller.entryCount <= 1 || controller.getEntries().length == 1);
    ExportController.updateWizardPage(controller);
  }

}
