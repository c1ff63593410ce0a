package app.core.editor.parts;

/**
 * Marks a part that is not exported alone.
 */
public interface ExportExcludedPart {
}
