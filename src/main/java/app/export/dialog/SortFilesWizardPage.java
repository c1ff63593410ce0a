/*
 * Wizard page that lets the user order the export files. createControl sorts the given list by
 * name, ignoring case, and builds a sortable panel on it; the panel's status then drives whether
 * the page is complete and which error it shows. getSortedFiles reads the panel's current order,
 * so it works only after createControl has run.
 */
package app.export.dialog;

import app.export.ExportMessages;
import app.core.common.list.SortableListPanel;
import app.core.common.wizard.ExportPageHandler;
import app.core.model.ExportDocument;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Composite;

public class SortFilesWizardPage extends WizardPage implements ExportPageHandler {

  private final static String pageName = "";
  /**
   * Compares by name ignoring case, so Beta sorts before alpha is never the case: alpha comes
   * first; every element must be an ExportDocument.
   */
  private final static Comparator comparator = (e1, e2) -> ((ExportDocument) e1).getName().compareToIgnoreCase(((ExportDocument)e2).getName());
  
  private SortableListPanel sortPanel;
  private final List files;

  protected SortFilesWizardPage(final List files) {
    super(pageName, ExportMessages.ExportDiagramSortFilesWizardPage_title, null);
    setDescription(""); //$NON-NLS-1$
    this.files = files;
  }

  @Override
  public String getPageTitle() {
    return ExportMessages.ExportDiagramSortFilesWizardPage_title;
  }

  public void createControl(final Composite parent) {
    // The list is sorted in place, so the caller's list is reordered too.
    Collections.sort(files, comparator);
    sortPanel = new DiagramSortPanel(this, files, files);
    sortPanel.setStatusListener(new CompletionCallback(this));
    setControl(sortPanel.createControl(parent));
  }

  @Override
  public void refresh() {}
  
  public List getSortedFiles() {
    return sortPanel.getItems();
  }

  static Comparator getComparator() {
    return comparator;
  }

}
