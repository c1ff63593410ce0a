/*
 * Runs the diagram export as a workbench wizard. init captures the chosen documents. addPages adds
 * the ExportController page and, when there is more than one document, a page to order them.
 * performFinish builds the operation from that order and runs it in the wizard's container with a
 * progress monitor. Errors collect in the operation's status and are shown in one dialog, and the
 * files it records can then be opened with the system program.
 */
package app.export.dialog;

import app.export.ExportMessages;
import export.handlers.ExportPlugin;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.program.Program;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWizard;

public class ExportWizard extends Wizard implements IWorkbenchWizard {

  /**
   * Starts empty so that addPages works even when setSelection is never called.
   */
  private IStructuredSelection selection = StructuredSelection.EMPTY;
  private List documents;
  private ExportController controller;
  private SortFilesWizardPage sortPage;

  public ExportWizard() {
    setWindowTitle(ExportMessages.ExportDiagramFilesWizard_windowTitle);
    setNeedsProgressMonitor(true);
  }

  public void setSelection(final IStructuredSelection selection) {
    this.selection = selection;
  }

  @Override
  public void init(final IWorkbench workbench, final IStructuredSelection documents) {
    // Copied into a new list, so the wizard keeps its own list of documents.
    this.documents = new ArrayList(documents.toList());
  }

  @Override
  public void addPages() {
    controller = new ExportController(documents, selection);
    addPage(controller);
    if (documents.size() > 1) {
      sortPage = new SortFilesWizardPage(new ArrayList(documents));
      addPage(sortPage);
    }
  }

  @Override
  public boolean performFinish() {
    // Without a sort page, that is for one document or fewer, the documents go out in selection
    // order.
    final ExportDiagramFilesOperation operation =
        controller.createOperation(sortPage == null ? documents : sortPage.getSortedFiles());
    try {
      // Runs in a separate thread and can be cancelled. A failure thrown inside the operation is
      // added to its status instead of ending the finish.
      getContainer().run(true, true, operation);
    } catch (final InvocationTargetException e) {
      operation.getStatus().add(new Status(IStatus.ERROR, ExportPlugin.getBundleName(),
          String.valueOf(e.getCause()), e.getCause()));
    } catch (final InterruptedException e) {
      // A cancelled run returns false, which keeps the wizard open.
      return false;
    }
    if (!operation.getStatus().isOK())
      ErrorDialog.openError(getShell(), ExportMessages.ExportDiagramFilesWizard_exportErrorDialogTitle,
          ExportMessages.ExportDiagramFilesWizard_exportErrorDialogMessage, operation.getStatus());
    if (operation.isOpenAfterExport())
      operation.getStatusRecord().getFiles().forEach(file -> Program.launch(((File) file).getPath()));
    return true;
  }
}
