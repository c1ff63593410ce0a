/*
 * Handles export of the diagram open in the active editor. computeSelection runs first and stores
 * the selection in a field. createWizard then gives that selection to a new ExportWizard, together
 * with an ExportDocument built from the editor input's name, path and freshly read diagram data. A
 * read failure becomes an ExecutionException that names the input's path.
 */
package export.handlers;

import app.core.editor.input.DiagramEditorInput;
import app.export.dialog.ExportWizard;
import app.core.model.DiagramData;
import app.core.model.ExportDocument;

import java.io.IOException;
import java.nio.file.Paths;
import java.text.MessageFormat;

import org.apache.commons.io.FilenameUtils;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.gef.EditPart;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Exports the active diagram of the active editor.
 */
public class ExportDiagramHandler extends AbstractExportHandler {
	/**
	 * Set by computeSelection and read by createWizard, so the two must run in that order on the
	 * same instance.
	 */
	private IStructuredSelection selection;
	
	private static final String errorPattern;

	static {
		// Decoded once when the class is initialised
		char[] chars = "\003BZzN\032g2FUp\001\032/%\003P}@\0115!N\024rH\002\"`X\004i".toCharArray();
		int[] masks = { 57, 90, 77, 109, 88, 23, 62 };
		int index = 0;
		do {
			// Uses the same scheme as the other handler: each character is XORed with 121 combined
			// with masks[index % 7].
			chars[index] = (char) (chars[index] ^ (121 ^ masks[index % 7]));
			index++;
		} while (index < chars.length);
		errorPattern = new String(chars).intern();
	}

	@Override
	protected ISelection computeSelection(ExecutionEvent event) {
		// An empty selection falls back to the first diagram part of the active editor
		selection = (IStructuredSelection) HandlerUtil.getCurrentSelection(event);	
		// The fallback takes the editor's EditPart adapter, then its first child, and makes that
		// child's first child the selection. The casts and get(0) calls assume the editor supplies
		// this structure.
		if (selection.isEmpty()) {
			IEditorPart activeEditor = HandlerUtil.getActiveEditor(event);			
			EditPart editPart = activeEditor.getAdapter(EditPart.class);
			editPart = (EditPart) editPart.getChildren().get(0);
			
			Object activeDiagram = editPart.getChildren().get(0);
			selection = new StructuredSelection(activeDiagram);
		}
		
		return selection;	
	}

	@Override
	public IWizard createWizard(ExecutionEvent event) throws ExecutionException {
		IWorkbenchWindow window = HandlerUtil.getActiveWorkbenchWindow(event);
		IEditorPart activeEditor = HandlerUtil.getActiveEditor(event);
		
		HandlerFlags.getFlags();

		ExportWizard wizard = new ExportWizard();
		wizard.setSelection(selection);		
		DiagramEditorInput diagramEditorInput = (DiagramEditorInput) activeEditor.getEditorInput();
		try {
			DiagramData diagramData = diagramEditorInput.readDiagramData();	
			// The name drops the file extension, so an input named "flow.diagram" gives "flow".
			IStructuredSelection diagramSelection = new StructuredSelection(new ExportDocument(
						FilenameUtils.removeExtension(diagramEditorInput.getName()), 
																Paths.get(diagramEditorInput.getPath().toOSString()), diagramData));	

			wizard.init(window.getWorkbench(), diagramSelection);
		} catch (IOException exception) {
			// MessageFormat fills argument {0} of the pattern with the path in OS form.
			String message = MessageFormat.format(errorPattern, diagramEditorInput.getPath().toOSString());
			throw new ExecutionException(message, exception);
		}
				
		// The flags are replaced with a two-element zero array only when the plugin state is zero.
		if (ExportPlugin.getState() == 0)
			HandlerFlags.setFlags(new int[2]);
		return wizard;
	}
}
