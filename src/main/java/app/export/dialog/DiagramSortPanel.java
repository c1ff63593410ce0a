/*
 * Sortable list panel for the sort-files wizard page.
 */
package app.export.dialog;

import app.core.common.list.FileListModel;
import app.core.common.list.SortableListPanel;

import java.util.List;

class DiagramSortPanel extends SortableListPanel {

  final SortFilesWizardPage page;

  DiagramSortPanel(final SortFilesWizardPage page, final List available, final List selected) {
    super(available, selected);
    this.page = page;
  }

  /**
   * Each model uses the page's shared comparator, which orders by name ignoring case, so every
   * item must be an ExportDocument.
   */
  protected FileListModel createModel(final List items) {
    return new FileListModel(items, SortFilesWizardPage.getComparator());
  }

}
