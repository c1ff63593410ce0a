/*
 * Opens a subclass's wizard in a dialog on the active workbench window's shell when the command
 * runs. execute calls computeSelection first and ignores its result, then calls createWizard. It
 * returns null once the dialog closes.
 */
package export.handlers;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.handlers.HandlerUtil;

public abstract class AbstractExportHandler extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		computeSelection(event);
		IWizard wizard = createWizard(event);
		new WizardDialog(HandlerUtil.getActiveWorkbenchWindow(event).getShell(), wizard).open();
		return null;
	}

	protected abstract ISelection computeSelection(ExecutionEvent event);

	protected abstract IWizard createWizard(ExecutionEvent event) throws ExecutionException;
}
