/*
 * Two choices: ask the user, or overwrite.
 */
package app.export.dialog;

public enum OverwriteMode {
  ASK_USER, OVERWRITE
}
