/*
 * Names an entry by its zero-based index plus one, so index 0 gives "1".
 */
package app.export.dialog;

class ExportEntry {

  final int index;

  ExportEntry(final int index) {
    this.index = index;
  }

  public String getName() {
    return String.valueOf(index + 1);
  }
}
