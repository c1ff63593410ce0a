/*
 * A plain stand-in for the Eclipse workbench, which is not run here: it starts the plug-in as the host does and runs
 * a command's handler from plugin.xml on an editor or navigator in a real SWT window.
 */
package workbench;

import app.core.editor.input.DiagramEditorInput;
import app.core.editor.rendering.DiagramRenderer;
import app.core.elements.DiagramElement;
import app.core.model.DiagramData;
import export.handlers.ExportPlugin;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.file.*;
import java.util.*;
import java.util.jar.*;
import java.util.regex.*;
import java.util.stream.Collectors;

import org.eclipse.core.commands.*;
import org.eclipse.core.expressions.EvaluationContext;
import org.eclipse.gef.EditPart;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.*;
import org.osgi.framework.*;

public class Workbench {
	private static BundleActivator activator;
	private static BundleContext context;

	public static void main(String[] args) throws Exception {
		startPlugin();
		try {
			if (args[0].equals("export-diagram"))
				exportDiagram(Paths.get(args[1]), Arrays.copyOfRange(args, 2, args.length));
			else
				exportDiagrams(Arrays.stream(args).skip(1).map(Paths::get).collect(Collectors.toList()));
		} catch (ExecutionException e) {
			System.err.println(e.getMessage() + ": " + e.getCause().getMessage());
		} finally {
			activator.stop(context);
		}
	}

	public static void startPlugin() throws Exception {
		if (activator != null)
			return;
		Attributes manifest = new Manifest(resource("META-INF/MANIFEST.MF").openStream()).getMainAttributes();
		// The bundle answers only getSymbolicName, and every other Bundle method returns null,
		// unlike an OSGi framework bundle.
		Bundle bundle = standIn(Bundle.class, Map.of("getSymbolicName", manifest.getValue("Bundle-SymbolicName").split(";")[0]));
		context = standIn(BundleContext.class, Map.of("getBundle", bundle));
		activator = (BundleActivator) Class.forName(manifest.getValue("Bundle-Activator")).getConstructor().newInstance();
		activator.start(context);
	}

	public static void exportDiagram(Path file, String... boxIds) throws Exception {
		DiagramEditorInput input = new DiagramEditorInput(new org.eclipse.core.runtime.Path(file.toAbsolutePath().toString()));
		DiagramData data = new DiagramData();
		try {
			data = input.readDiagramData();
		} catch (IOException unreadable) {
			data.pages.add(new DiagramData.Page(input.getName()));
		}
		DiagramRenderer renderer = new DiagramRenderer();
		renderer.render(data);
		Map<Object, EditPart> parts = renderer.getViewer().getEditPartRegistry();
		List<EditPart> selected = Arrays.stream(boxIds).map(id -> parts.values().stream().filter(part -> part.getModel()
				instanceof DiagramData.Box && ((DiagramData.Box) part.getModel()).id.equals(id)).findFirst().get())
				.collect(Collectors.toList());
		IEditorPart editor = standIn(IEditorPart.class,
				Map.of("getAdapter", renderer.getViewer().getRootEditPart(), "getEditorInput", input));
		try {
			run("app.export.exportDiagram", renderer.getViewer().getControl().getShell(), selected, editor);
		} finally {
			renderer.dispose();
		}
	}

	public static void exportDiagrams(List<Path> files) throws Exception {
		Shell shell = new Shell();
		org.eclipse.swt.widgets.List navigator = new org.eclipse.swt.widgets.List(shell, 0);
		files.forEach(file -> navigator.add(file.toString()));
		navigator.selectAll();
		try {
			run("app.export.exportDiagrams", shell, files.stream().map(DiagramElement::new).collect(Collectors.toList()), null);
		} finally {
			shell.dispose();
		}
	}

	private static void run(String commandId, Shell shell, List<?> selection, IEditorPart editor) throws Exception {
		shell.setLayout(new FillLayout());
		shell.setSize(800, 600);
		shell.open();
		IWorkbenchWindow window = standIn(IWorkbenchWindow.class,
				Map.of("getShell", shell, "getWorkbench", standIn(IWorkbench.class, Map.of())));
		// Unlike the Eclipse workbench, the context holds only the selection, the window and, when
		// given, the editor, so a handler asking for other variables such as the active part gets
		// nothing.
		EvaluationContext variables = new EvaluationContext(null, selection);
		variables.addVariable(ISources.ACTIVE_WORKBENCH_WINDOW_NAME, window);
		variables.addVariable(ISources.ACTIVE_CURRENT_SELECTION_NAME, new StructuredSelection(selection));
		if (editor != null)
			variables.addVariable(ISources.ACTIVE_EDITOR_NAME, editor);
		// The handler class is found by matching plugin.xml text rather than through the extension
		// registry, so the class attribute must directly follow commandId.
		Matcher handler = Pattern.compile("commandId=\"" + commandId + "\" class=\"(.+?)\"")
				.matcher(new String(resource("plugin.xml").openStream().readAllBytes()));
		handler.find();
		((IHandler) Class.forName(handler.group(1)).getConstructor().newInstance())
				.execute(new ExecutionEvent(null, Map.of(), null, variables));
	}

	private static URL resource(String name) throws IOException {
		return new URL(ExportPlugin.class.getProtectionDomain().getCodeSource().getLocation(), name);
	}

	/** An object of the interface that answers each method with the value under its name, or null. */
	private static <T> T standIn(Class<T> type, Map<String, Object> answers) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type },
				(proxy, method, args) -> method.getName().equals("hashCode") ? 0 : answers.get(method.getName())));
	}
}
