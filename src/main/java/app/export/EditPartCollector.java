/*
 * Gathers, for each selected edit part, the connection edit parts attached to it or to any part
 * beneath it, and tests whether a part lies inside an export container. The static guard array is
 * shared by every caller: collectPartEntries may install it, and isWithinContainer reads it to
 * decide whether the starting part itself is tested. runOnUiThread lets callers run such work on
 * the SWT display thread.
 */
package app.export;

import app.core.editor.parts.ExportContainerPart;
import app.core.editor.parts.ExportExcludedPart;
import export.handlers.ExportPlugin;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.swt.widgets.Display;

public class EditPartCollector {
    private static int[] guardState;

    static {
        if (getGuardState() != null) {
            setGuardState(new int[5]);
        }
    }

    /**
     * syncExec blocks the caller until the task has run on the display thread, so anything the
     * task writes is visible on return.
     */
    public static void runOnUiThread(Runnable task) {
        Display.getDefault().syncExec(task);
    }

    /**
     * Each entry pairs a selected part with the connections of that part and all its descendants,
     * not the descendants themselves; e.g. selecting A whose child B has link L gives (A, {L}).
     * LinkedHashSet keeps first-seen order and keeps one copy of a link reached from both of its
     * ends.
     */
    public static List<Map.Entry<GraphicalEditPart, Set<GraphicalEditPart>>> collectPartEntries(Collection<GraphicalEditPart> selection) {
        List<Map.Entry<GraphicalEditPart, Set<GraphicalEditPart>>> entries = new ArrayList<Map.Entry<GraphicalEditPart, Set<GraphicalEditPart>>>();
        selection.forEach(editPart -> {
            Set<GraphicalEditPart> members = collectWithDescendants(editPart);
            Set<GraphicalEditPart> connectionParts = collectConnections(members);
            entries.add(new AbstractMap.SimpleImmutableEntry<>(editPart, connectionParts));
        });
        // A zero plugin state installs a non-null guard, after which isWithinContainer also tests
        // the starting part.
        if (ExportPlugin.getState() == 0) {
            setGuardState(new int[1]);
        }
        return entries;
    }

    /**
     * Excluded parts count as contained at once; otherwise walks up parents, true at the first
     * ExportContainerPart, false at a null parent. E.g. a container part with no container
     * ancestor gives false without a guard, true with one.
     */
    public static boolean isWithinContainer(GraphicalEditPart editPart) {
        int[] guard = getGuardState();
        if (editPart instanceof ExportExcludedPart) {
            return true;
        }
        EditPart current = editPart;
        // Without a guard state the given part itself is not tested, only its ancestors
        boolean skipCurrent = guard == null;
        while (true) {
            if (!skipCurrent && current instanceof ExportContainerPart) {
                return true;
            }
            current = current.getParent();
            if (current == null) {
                return false;
            }
            skipCurrent = false;
        }
    }

    private static Set<GraphicalEditPart> collectWithDescendants(GraphicalEditPart root) {
        Set<GraphicalEditPart> result = new LinkedHashSet<GraphicalEditPart>();
        result.add(root);
        addChildrenRecursively(root, result);
        return result;
    }

    /**
     * Depth-first, so each parent precedes its children in the set; children that are not
     * GraphicalEditPart are dropped along with their subtrees.
     */
    private static void addChildrenRecursively(GraphicalEditPart parent, Set<GraphicalEditPart> collected) {
        List<?> rawChildren = parent.getChildren();
        if (rawChildren == null) {
            return;
        }
        rawChildren.stream()
                .filter(GraphicalEditPart.class::isInstance)
                .map(GraphicalEditPart.class::cast)
                .forEach(child -> {
                    collected.add(child);
                    addChildrenRecursively(child, collected);
                });
    }

    private static Set<GraphicalEditPart> collectConnections(Set<GraphicalEditPart> parts) {
        Set<GraphicalEditPart> connections = new LinkedHashSet<GraphicalEditPart>();
        parts.forEach(part -> {
            connections.addAll(filterEditParts(part.getSourceConnections()));
            connections.addAll(filterEditParts(part.getTargetConnections()));
        });
        return connections;
    }

    /**
     * A null list yields an immutable empty set, which the caller only reads through addAll.
     */
    private static Set<GraphicalEditPart> filterEditParts(List<?> rawParts) {
        if (rawParts == null) {
            return Collections.emptySet();
        }
        return rawParts.stream()
                .filter(GraphicalEditPart.class::isInstance)
                .map(GraphicalEditPart.class::cast)
                .collect(Collectors.toSet());
    }

    public static void setGuardState(int[] guard) {
        guardState = guard;
    }

    public static int[] getGuardState() {
        return guardState;
    }
}
