/*
 * Gathers the outcome of an export: a MultiStatus tagged with the plugin's bundle name and a
 * failure message, and a list of the files passed to addFile and addFiles.
 */
package app.export.dialog;

import app.export.ExportMessages;
import export.handlers.ExportPlugin;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.MultiStatus;

public class ExportStatus {

  private final MultiStatus status;
  private final List files;

  public ExportStatus() {
    status =
        new MultiStatus(ExportPlugin.getBundleName(), 0,
            ExportMessages.AbstractExportOperation_messageExportFailedWithErrors, null);
    files = new ArrayList();
  }

  public void addFile(final File file) {
    files.add(file);
  }

  public void addFiles(final List list) {
    files.addAll(list);
  }

  public MultiStatus getStatus() {
    return status;
  }

  /**
   * The list itself is returned, so changes made through it show up in later calls.
   */
  public List getFiles() {
    return files;
  }
}
