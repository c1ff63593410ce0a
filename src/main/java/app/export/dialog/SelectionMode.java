/*
 * The four ways of picking pages to export (all, single, range or selected), each carrying its
 * description text from ExportMessages.
 */
package app.export.dialog;

import app.export.ExportMessages;

enum SelectionMode {
  ALL(ExportMessages.ExportDiagramFilesWizardPage_exportPagesAll),
  SINGLE(ExportMessages.ExportDiagramFilesWizardPage_exportPagesSingle),
  RANGE(ExportMessages.ExportDiagramFilesWizardPage_exportPagesRange),
  SELECTED(ExportMessages.ExportDiagramFilesWizardPage_exportPagesSelected);

  final String description;

  SelectionMode(final String description) {
    this.description = description;
  }
}
