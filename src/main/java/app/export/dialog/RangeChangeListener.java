package app.export.dialog;

import org.eclipse.swt.events.ModifyEvent;

class RangeChangeListener extends TextChangeListener {

  RangeChangeListener(final ExportController controller) {
    super(controller);
  }

  @Override
  public void modifyText(final ModifyEvent e) {
    super.modifyText(e);
    // the upper bound may not fall below the lower bound
    ExportController.getMaxSpinner(controller).setMinimum(
        ExportController.getMinSpinner(controller).getSelection());
    updateState();
  }

}
