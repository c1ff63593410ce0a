/*
 * Relays list-panel status to a wizard page: markIncomplete disables the page and shows the
 * message as its error, and markComplete enables the page and clears the error.
 */
package app.export.dialog;

import app.core.common.list.PageStatusListener;

class CompletionCallback implements PageStatusListener {

  final SortFilesWizardPage page;

  CompletionCallback(final SortFilesWizardPage page) {
    this.page = page;
  }

  @Override
  public void markIncomplete(final String message) {
    page.setPageComplete(false);
    page.setErrorMessage(message);
  }

  @Override
  public void markComplete() {
    page.setPageComplete(true);
    page.setErrorMessage(null);
  }

}
