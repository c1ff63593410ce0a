/*
 * Reacts to the chosen selection mode by showing only the spinners that mode uses, redrawing the
 * diagram canvas, recomputing validity and refreshing the wizard page.
 */
package app.export.dialog;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;

class SelectionModeListener implements ISelectionChangedListener {

  final ExportController controller;

  SelectionModeListener(final ExportController controller) {
    this.controller = controller;
  }

  @Override
  public void selectionChanged(final SelectionChangedEvent event) {
    final IStructuredSelection selection = (IStructuredSelection) event.getSelection();
    final boolean single = SelectionMode.SINGLE.equals(selection.getFirstElement());
    final boolean range = SelectionMode.RANGE.equals(selection.getFirstElement());
    final boolean selected = SelectionMode.SELECTED.equals(selection.getFirstElement());

    // Single mode shows only the lower spinner; range mode also shows the range control and the
    // upper spinner; any other mode hides all three.
    final boolean spinners = range || single;
    final int selectedEntries = ExportController.getSelectedEntries(controller).size();

    ExportController.getMinSpinner(controller).setVisible(spinners);
    ExportController.getRangeControl(controller).setVisible(range);
    ExportController.getMaxSpinner(controller).setVisible(range);

    ExportController.getDiagramCanvas(controller).redraw();

    // Because && binds tighter than ||, the choice is valid with at most one entry, in single
    // mode, in selected mode with at most one selected entry, or in range mode with equal bounds.
    // For example, min 3 and max 3 is valid, but min 2 and max 5 is not.
    ExportController.setValid(controller,
        controller.entryCount <= 1 || single || selected && selectedEntries <= 1
            || range && ExportController.getMaxSpinner(controller).getSelection()
                - ExportController.getMinSpinner(controller).getSelection() == 0);

    ExportController.updateWizardPage(controller);
  }

}
