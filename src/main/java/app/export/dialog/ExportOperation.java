/*
 * Base for export jobs run with a progress monitor: subclasses implement execute, and run marks
 * the monitor done even when execute throws. Each instance carries an output location, an
 * overwrite mode that starts as asking the user, and an ExportStatus that collects errors and
 * files. A class-wide integer state, set to 0 when the class loads, is shared by every instance
 * and decides the exit code.
 */
package app.export.dialog;

import app.export.ExportMessages;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.jface.operation.IRunnableWithProgress;

public abstract class ExportOperation implements IRunnableWithProgress {

  protected final static String progressMessage =
      ExportMessages.AbstractExportOperation_messageExportingDiagrams;

  private OutputLocation outputLocation;
  public OverwriteMode overwriteMode;
  private static int state;

  public final ExportStatus status;

  static {
    setState(0);
  }

  public ExportOperation() {
    overwriteMode = OverwriteMode.ASK_USER;
    status = new ExportStatus();
  }

  public void setOverwriteMode(final OverwriteMode overwriteMode) {
    this.overwriteMode = overwriteMode;
  }

  public void run(final IProgressMonitor monitor) throws InterruptedException {
    try {
      execute(monitor);
    } finally {
      monitor.done();
    }
  }

  protected abstract void execute(IProgressMonitor monitor) throws InterruptedException;

  public MultiStatus getStatus() {
    return status.getStatus();
  }

  public ExportStatus getStatusRecord() {
    return status;
  }

  public OutputLocation getOutputLocation() {
    return outputLocation;
  }

  public void setOutputLocation(final OutputLocation outputLocation) {
    this.outputLocation = outputLocation;
  }

  public static void setState(final int to) {
    ExportOperation.state = to;
  }

  public static int getState() {
    return ExportOperation.state;
  }

  public static int getExitCode() {
    final int state = getState();
    // A state of 0 yields 0x41, and any other state yields 0.
    return state == 0 ? 0x41 : 0;
  }
}
