package app.export.dialog;

/**
 * A document as the wizard's documents list shows it.
 */
public interface ExportNode {

  String getName();
}
