package app.export.dialog;

/**
 * A format as the wizard's format list shows it.
 */
public interface ExportTarget {

  String getName();
}
