/*
 * Requires implementers to give a name through getName.
 */
package app.export.dialog;

public interface ExportNode {

  String getName();
}
