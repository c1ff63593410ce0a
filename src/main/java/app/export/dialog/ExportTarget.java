/*
 * Requires implementers to supply a name through getName.
 */
package app.export.dialog;

public interface ExportTarget {

  String getName();
}
