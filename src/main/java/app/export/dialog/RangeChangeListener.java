package app.export.dialog;

import org.eclipse.swt.events.ModifyEvent;

class RangeChangeListener extends TextChangeListener {

  private RangeChangeListener(final ExportController controller) {
    super(controller, null);
  }

  RangeChangeListener(final ExportController controller, final RangeChangeListener marker) {
    this(controller);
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
