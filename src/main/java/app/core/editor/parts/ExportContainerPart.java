package app.core.editor.parts;

/**
 * Marks a part whose child parts lie inside it: they are not exported alone.
 */
public interface ExportContainerPart {
}
