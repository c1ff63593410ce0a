package app.export.dialog;

import org.eclipse.swt.events.ModifyEvent;

class RangeChangeListener extends TextChangeListener {

  final ExportController controller2;

  private RangeChangeListener(final ExportController controller) {
    super(controller, null);
    this.controller2 = controller;
  }

  RangeChangeListener(final ExportController controller, final RangeChangeListener marker) {
    this(controller);
  }

  @Override
  public void modifyText(final ModifyEvent e) {
    super.modifyText(e);
    // the upper bound may not fall below the lower bound
    ExportController.getMaxSpinner(controller2).setMinimum(
        ExportController.getMinSpinner(controller2).getSelection());
    updateState();
  }

}
