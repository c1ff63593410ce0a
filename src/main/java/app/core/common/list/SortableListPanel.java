/*
 * Builds an SWT panel with the chosen items on one side, the remaining available items on the
 * other, and Up, Down, Remove and Add buttons, all editing a FileListModel made from the selected
 * items. Each button changes the model first. Then select rebuilds both lists from the model and
 * tells the status listener whether anything is chosen. setStatusListener must run before
 * createControl, because select calls the listener at once, and createControl must run before
 * getItems. Items are shown by their ExportNode name.
 */
package app.core.common.list;

import app.export.dialog.ExportNode;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class SortableListPanel {
	private final List available;
	private final List selected;
	private FileListModel model;
	private PageStatusListener statusListener;
	private org.eclipse.swt.widgets.List selectedList;
	private org.eclipse.swt.widgets.List availableList;

	public SortableListPanel(List available, List selected) {
		this.available = available;
		this.selected = selected;
	}

	public void setStatusListener(PageStatusListener statusListener) {
		this.statusListener = statusListener;
	}

	protected FileListModel createModel(List items) {
		// Keeps the given order, because the stable sort leaves items alone when the comparator
		// finds them all equal; subclasses may override this to sort.
		return new FileListModel(items, (first, second) -> 0);
	}

	public List getItems() {
		return model.getItems();
	}

	public Control createControl(Composite parent) {
		model = createModel(selected);
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		selectedList = new org.eclipse.swt.widgets.List(composite, SWT.BORDER | SWT.SINGLE | SWT.V_SCROLL);
		selectedList.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		Composite buttons = new Composite(composite, SWT.NONE);
		buttons.setLayout(new GridLayout());
		availableList = new org.eclipse.swt.widgets.List(composite, SWT.BORDER | SWT.SINGLE | SWT.V_SCROLL);
		availableList.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		addButton(buttons, "Up", () -> select(model.move(selectedList.getSelectionIndex(), -1)));
		addButton(buttons, "Down", () -> select(model.move(selectedList.getSelectionIndex(), 1)));
		addButton(buttons, "Remove", () -> {
			if (selectedList.getSelectionIndex() >= 0)
				model.getItems().remove(selectedList.getSelectionIndex());
			select(-1);
		});
		addButton(composite, "Add", () -> {
			if (availableList.getSelectionIndex() >= 0)
				model.getItems().add(notSelected().get(availableList.getSelectionIndex()));
			// Selects the last entry: the item just added or, if nothing was added, the existing
			// last item.
			select(model.getItems().size() - 1);
		});
		select(-1);
		return composite;
	}

	private void addButton(Composite parent, String text, Runnable action) {
		Button button = new Button(parent, SWT.PUSH);
		button.setText(text);
		button.addListener(SWT.Selection, event -> action.run());
	}

	private List notSelected() {
		List rest = new ArrayList(available);
		// removeAll compares with equals, so any available item equal to a chosen one is hidden as
		// well.
		rest.removeAll(model.getItems());
		return rest;
	}

	private void select(int index) {
		selectedList.setItems(names(model.getItems()));
		availableList.setItems(names(notSelected()));
		selectedList.select(index);
		if (model.getItems().isEmpty())
			statusListener.markIncomplete("Select at least one item.");
		else
			statusListener.markComplete();
	}

	private static String[] names(List items) {
		return (String[]) items.stream().map(item -> ((ExportNode) item).getName()).toArray(String[]::new);
	}
}
