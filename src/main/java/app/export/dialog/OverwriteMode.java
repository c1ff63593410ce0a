package app.export.dialog;

/**
 * What to do with a file that exists already.
 */
public enum OverwriteMode {
  ASK_USER, OVERWRITE
}
