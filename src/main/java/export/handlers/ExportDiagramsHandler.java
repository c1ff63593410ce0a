/*
 * Handles export of several diagram elements chosen in a structured selection. computeSelection
 * turns each element into an ExportDocument from its name and path and keeps those whose diagram
 * data loads. It warns about the rest in the log and in a dialog, then stores the survivors in a
 * field. createWizard gives that stored selection to a new ExportWizard, so computeSelection must
 * run first.
 */
package export.handlers;

import app.core.elements.DiagramElement;
import app.export.ExportMessages;
import app.export.dialog.ExportWizard;
import app.core.logging.Logger;
import app.core.model.ExportDocument;

import java.text.MessageFormat;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.handlers.HandlerUtil;

public class ExportDiagramsHandler extends AbstractExportHandler {
	private IStructuredSelection selection;
	
	/**
	 * Name of the system property whose value joins the paths of unreadable documents.
	 */
	private static final String separatorKey;

	static {
		// Decoded once when the class is initialised
		char[] chars = "/#sR\007-D3+oV]1S".toCharArray();
		int[] masks = { 63, 54, 97, 75, 85, 34, 93 };
		int index = 0;
		do {
			chars[index] = (char) (chars[index] ^ (124 ^ masks[index % 7]));
			index++;
		} while (index < chars.length);
		separatorKey = new String(chars).intern();
	}

	@Override
	protected ISelection computeSelection(ExecutionEvent event) {
		List rawSelection = HandlerUtil.getCurrentStructuredSelection(event).toList();
		// Every selected element must be a DiagramElement; any other type fails the cast.
		List documents = (List) rawSelection.stream()
				.map(element -> new ExportDocument(((DiagramElement) element).getName(), ((DiagramElement) element).getPath()))
				.collect(Collectors.toList());
		
		IWorkbenchWindow window = HandlerUtil.getActiveWorkbenchWindow(event);
		selection = filterReadable(window, documents);
		return selection;
	}
	
	private IStructuredSelection filterReadable(IWorkbenchWindow window, List documents) {
		Map partitioned = (Map) documents.stream()
				.collect(Collectors.partitioningBy(document -> {
							try {
								return ((ExportDocument) document).getDiagramData() != null;
							} catch (Exception exception) {
								return false;
							}
						}));
		
		// partitioningBy always maps both true and false, so this list is never null, only
		// possibly empty.
		List unreadableDocuments = (List) partitioned.get(Boolean.FALSE);
		if (!unreadableDocuments.isEmpty()) {
			String separator = System.getProperty(separatorKey);
			String failingDocuments = (String) unreadableDocuments.stream()
					.map(document -> ((ExportDocument) document).getPath())
					.map(Object::toString)
					.collect(Collectors.joining(separator));
			// The separator fills argument {0} and the joined paths fill {1}. With three documents
			// of which one fails, the message names one path and the returned selection holds two
			// documents.
			String message = MessageFormat.format(
					ExportMessages.ExportDiagramsHandler_skippingUnreadableDocumentsMessage, separator, failingDocuments);
			
			new Logger(ExportPlugin.class).log(IStatus.WARNING, message);
			MessageDialog.openWarning(window.getShell(), 
					ExportMessages.ExportDiagramFilesWizard_windowTitle, message);
		}
	
		// Readable documents keep their original selection order.
		return new StructuredSelection((List) partitioned.get(true));
	}
	
	@Override
	protected IWizard createWizard(ExecutionEvent event) throws ExecutionException {
		IWorkbenchWindow window = HandlerUtil.getActiveWorkbenchWindow(event);

		ExportWizard wizard = new ExportWizard();
		wizard.setSelection(selection); 
		wizard.init(window.getWorkbench(), selection);
		
		return wizard;
	}

}
