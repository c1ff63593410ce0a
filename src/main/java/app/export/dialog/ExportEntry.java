package app.export.dialog;

/**
 * One page of the documents, by its index.
 */
class ExportEntry {

  final int index;

  ExportEntry(final int index) {
    this.index = index;
  }

  public String getName() {
    return String.valueOf(index + 1);
  }
}
