/*
 * Swaps the visible page of a stacked container when a viewer's selection changes. After the swap,
 * it asks the controller to update the diagram preview, page summary and field decoration, and to
 * reset its messages.
 */
package app.export.dialog;

import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.widgets.Composite;

class PageSwitchListener implements ISelectionChangedListener {

  final ExportController controller;
  private final StackLayout stackLayout;
  private final Composite container;
  private final ControlDecoration decoration;

  PageSwitchListener(final ExportController controller, final StackLayout stackLayout,
      final Composite container, final ControlDecoration decoration) {
    this.controller = controller;
    this.stackLayout = stackLayout;
    this.container = container;
    this.decoration = decoration;
  }

  @Override
  public void selectionChanged(final SelectionChangedEvent event) {
    // The controller maps the new selection to the composite that becomes the top control.
    stackLayout.topControl = ExportController.getPageControl(controller, event.getSelection());
    // Setting topControl alone does not repaint; the container has to be laid out again before the
    // new page shows.
    container.layout();
    ExportController.updateDiagramPreview(controller);
    ExportController.updatePageSummary(controller);
    ExportController.updateDecoration(controller, decoration);
    ExportController.resetMessages(controller);
  }

}
