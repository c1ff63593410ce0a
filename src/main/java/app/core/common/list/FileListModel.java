/*
 * Keeps a live copy of the items, sorted once on creation, and moves single entries by swapping
 * them with a neighbour.
 */
package app.core.common.list;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FileListModel {
	private final List items;

	public FileListModel(List items, Comparator comparator) {
		this.items = new ArrayList(items);
		Collections.sort(this.items, comparator);
	}

	public List getItems() {
		return items;
	}

	public int move(int index, int step) {
		int target = index + step;
		// A move that would go out of range returns index unchanged. From index 2 with step -1,
		// entries 2 and 1 swap and 1 is returned.
		if (index < 0 || target < 0 || target >= items.size())
			return index;
		Collections.swap(items, index, target);
		return target;
	}
}
