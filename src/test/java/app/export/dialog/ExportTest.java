/*
 * Exercises the export wizard end to end: each test schedules, through when, what to do in the
 * next dialog that opens, then makes a Workbench export call and checks the images written to a
 * temporary directory by pixel and size. Failures inside scheduled actions are kept in failure and
 * rethrown by the @After method. FLOW holds two pages: One with boxes a, c inside a, b and e, and
 * Two with box d.
 */
package app.export.dialog;

import static org.junit.Assert.*;

import app.core.diagram.settings.ExportSettings;
import app.core.export.handlers.model.ExportFormat;
import app.core.model.DiagramData;
import app.core.model.ExportDocument;
import app.export.ExportMessages;
import export.handlers.ExportPlugin;

import java.nio.file.*;
import java.nio.file.Path;
import java.util.*;
import java.util.List;
import java.util.function.Consumer;
import java.util.logging.Logger;
import java.util.regex.*;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.gef.EditPart;
import org.eclipse.jface.dialogs.*;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.widgets.*;
import org.junit.*;

import workbench.Workbench;

public class ExportTest {
  /**
   * Page One measures 430 by 200 and page Two 180 by 110, since each page is the extent of its
   * boxes plus a margin of 10.
   */
  static final String FLOW = "page One\nbox a - 20 20 200 120 A\nbox c a 20 40 80 40 C\nbox b - 300 40 120 60 B\n"
      + "box e - 20 160 50 30 E\nlink a b\npage Two\nbox d - 20 20 150 80 D\n";
  Path dir;
  Throwable failure;

  @Before
  public void start() throws Exception {
    Workbench.startPlugin();
    dir = Files.createTempDirectory("export");
  }

  @After
  public void check() throws Throwable {
    if (failure != null)
      throw failure;
  }

  Path file(String name, String text) throws Exception {
    return Files.writeString(dir.resolve(name + ".diagram"), text);
  }

  // Runs the action on the first dialog of the type that opens, then presses the button
  void when(Class<?> type, Object button, Consumer<ExportController> action) {
    Display display = Display.getDefault();
    // Polls every 100 milliseconds until a visible shell whose data has the given type appears;
    // only that first dialog is handled, and the action gets the wizard's current page, or null
    // for any other dialog.
    display.timerExec(100, new Runnable() {
      public void run() {
        for (Shell shell : display.getShells())
          if (!shell.isDisposed() && shell.isVisible() && type.isInstance(shell.getData())) {
            try {
              Object page = type == WizardDialog.class ? ((WizardDialog) shell.getData()).getCurrentPage() : null;
              action.accept((ExportController) page);
              click(shell, button);
            } catch (Throwable e) {
              failure = e;
              ((Window) shell.getData()).close();
            }
            return;
          }
        display.timerExec(100, this);
      }
    });
  }

  /**
   * Searches the widget tree depth-first for a button whose data or text equals the given value,
   * fires its selection listeners and reports whether one was found.
   */
  static boolean click(Composite parent, Object button) {
    for (Control control : parent.getChildren())
      if (control instanceof Button && (button.equals(control.getData()) || button.equals(((Button) control).getText()))) {
        control.notifyListeners(SWT.Selection, null);
        return true;
      } else if (control instanceof Composite && click((Composite) control, button))
        return true;
    return false;
  }

  static ImageData image(Path file) {
    return new ImageLoader().load(file.toString())[0];
  }

  /**
   * A pixel counts as part of a drawn box when its red component is under 200, which a white
   * background is not.
   */
  static boolean boxAt(ImageData image, int x, int y) {
    return image.palette.getRGB(image.getPixel(x, y)).red < 200;
  }

  @Test
  public void pluginStartsAndNamesEveryStatusAndMessage() throws Exception {
    assertEquals("app.export", new ExportStatus().getStatus().getPlugin());
    // Every ExportMessages field named in the main sources must have a value that does not start
    // with NLS; the field name becomes the assertion message.
    for (Path source : (Iterable<Path>) Files.walk(Path.of("src/main/java"))::iterator)
      if (source.toString().endsWith(".java")) {
        Matcher read = Pattern.compile("ExportMessages\\.(\\w+_\\w+)").matcher(Files.readString(source));
        while (read.find())
          assertFalse(read.group(1), ((String) ExportMessages.class.getField(read.group(1)).get(null)).startsWith("NLS"));
      }
  }

  @Test
  public void exportDiagramHandsTheSelectedPartsOnAndWritesEachPage() throws Exception {
    when(WizardDialog.class, IDialogConstants.FINISH_ID, page -> {
      assertEquals("flow", ((ExportDocument) page.documents.get(0)).getName());
      assertEquals("a", ((DiagramData.Box) ((EditPart) page.selection.getFirstElement()).getModel()).id);
    });
    // Box a spans x 20 to 220 and y 20 to 140, so (30, 130) lies inside it and (250, 130) lies in
    // the gap before b, which starts at x 300; page Two is 170 plus the margin, so 180 wide.
    Workbench.exportDiagram(file("flow", FLOW), "a");
    assertTrue(boxAt(image(dir.resolve("flow/flow-1.png")), 30, 130));
    assertFalse(boxAt(image(dir.resolve("flow/flow-1.png")), 250, 130));
    assertEquals(180, image(dir.resolve("flow/flow-2.png")).width);
  }

  @Test
  public void exportDiagramOfAnUnreadableFileNamesTheFileAndTheLine() throws Exception {
    Path bad = file("bad", "page One\nbox x - 1 2 three 4 X\n");
    ExecutionException e = assertThrows(ExecutionException.class, () -> Workbench.exportDiagram(bad));
    assertTrue(e.getMessage().endsWith(bad.toString()));
    assertTrue(e.getCause().getMessage().endsWith(":2: cannot read line: box x - 1 2 three 4 X"));
  }

  @Test
  public void exportDiagramsLeavesUnreadableFilesOutWithAWarning() throws Exception {
    List<String> warnings = new ArrayList<String>();
    Logger.getLogger(ExportPlugin.class.getName()).setFilter(record -> warnings.add(record.getMessage()));
    // A link before any page or box makes the file unreadable, so only two of the three files
    // reach the wizard.
    Path bad = file("bad", "link a b\n");
    when(MessageDialog.class, 0, page -> {});
    when(WizardDialog.class, IDialogConstants.CANCEL_ID, page -> assertEquals(2, page.documents.size()));
    Workbench.exportDiagrams(List.of(file("a", FLOW), bad, file("b", FLOW)));
    assertTrue(warnings.get(0).endsWith(System.lineSeparator() + bad));
  }

  @Test
  public void settingsPageChoosesThePagesAndKeepsFinishUntilItCanExport() throws Exception {
    when(WizardDialog.class, IDialogConstants.FINISH_ID, page -> {
      // SELECTED with nothing chosen gives no pages and leaves Finish off; choosing element 1 then
      // exports page index 1.
      page.modeViewer.setSelection(new StructuredSelection(SelectionMode.SELECTED));
      assertFalse(page.isPageComplete());
      page.entryViewer.setSelection(new StructuredSelection(page.entryViewer.getElementAt(1)));
      assertEquals(1, page.getEntries()[0].index);
      page.modeViewer.setSelection(new StructuredSelection(SelectionMode.ALL));
      assertEquals(2, page.getEntries().length);
      page.destinationText.setText("");
      assertEquals(ExportMessages.ExportDiagramFilesWizard_directoryDialogHeaderMessageChooseDestination, page.getErrorMessage());
      page.destinationText.setText(dir + "/one");
      assertTrue(page.isPageComplete());
      page.formatViewer.setSelection(new StructuredSelection(ExportFormat.JPEG));
      assertFalse(page.toggleButton.isEnabled());
      // The range 2 to 2 leaves only page Two, 180 wide, which at 50 percent gives the 90 pixels
      // checked below.
      page.modeViewer.setSelection(new StructuredSelection(SelectionMode.RANGE));
      page.minSpinner.setSelection(2);
      page.sizeSpinner.setSelection(50);
    });
    Workbench.exportDiagram(file("flow", FLOW));
    assertEquals(90, image(dir.resolve("one.jpg")).width);
  }

  @Test
  public void orderingPageSetsTheOrderOfTheStackedImage() throws Exception {
    when(WizardDialog.class, IDialogConstants.FINISH_ID, page -> {
      Composite sorter = (Composite) page.getNextPage().getControl();
      org.eclipse.swt.widgets.List chosen = (org.eclipse.swt.widgets.List) sorter.getChildren()[0];
      // Child 0 is the chosen list and child 2 the list to add from; three removals empty the
      // chosen list and three additions refill it, and Finish must be possible only while it has
      // items.
      for (int list : new int[] { 0, 0, 0, 2, 2, 2 }) {
        ((org.eclipse.swt.widgets.List) sorter.getChildren()[list]).select(0);
        click(sorter, list == 0 ? "Remove" : "Add");
        assertEquals(chosen.getItemCount() > 0, page.getWizard().canFinish());
      }
      chosen.select(2);
      click(sorter, "Up");
      page.separateButton.setSelection(false);
      page.destinationText.setText(dir + "/all");
    });
    Workbench.exportDiagrams(List.of(file("C", "page P\nbox c - 80 0 20 20 .\n"), file("a", "page P\nbox a - 0 0 20 20 .\n"),
        file("B", "page P\nbox b - 40 0 20 20 .\n")));
    ImageData all = image(dir.resolve("all.png"));
    // Each page is 30 high (a 20 pixel box plus the margin), so the stacked pages fill bands from
    // y 0, 30 and 60; the check expects a, then C, then B, told apart by their x offsets 0, 80 and
    // 40.
    assertTrue(boxAt(all, 15, 15) && boxAt(all, 95, 45) && boxAt(all, 55, 75));
  }

  /**
   * Builds an operation without the wizard, exporting page index 0 of FLOW at full size to the
   * given path.
   */
  ExportDiagramFilesOperation operation(Path destination) throws Exception {
    ExportDiagramFilesOperation operation = new ExportDiagramFilesOperation();
    operation.documents = List.of(new ExportDocument("flow", file("flow", FLOW)));
    operation.settings = new ExportSettings(ExportFormat.PNG);
    operation.resolution = 1;
    operation.selectedPages = new int[] { 0 };
    operation.setOutputLocation(new OutputLocation(new org.eclipse.core.runtime.Path(destination.toString()), null, "", false));
    return operation;
  }

  @Test
  public void exportRunAsksBeforeOverwritingAndReportsUnwritableFiles() throws Exception {
    Path out = Files.writeString(dir.resolve("out.png"), "old");
    // The old file holds 3 bytes; only answer 0 gets it rewritten and listed, and answer 2 makes
    // run throw InterruptedException.
    for (int answer : new int[] { 1, 0, 2 }) {
      when(MessageDialog.class, answer, page -> {});
      ExportDiagramFilesOperation operation = operation(out);
      try {
        operation.run(new NullProgressMonitor());
        assertEquals(answer == 0, operation.getStatusRecord().getFiles().contains(out.toFile()));
        assertEquals(answer == 0, Files.size(out) > 3);
      } catch (InterruptedException e) {
        assertEquals(2, answer);
      }
    }
    // out.png is a file, so nothing can be created beneath it, and the status must name the path
    // that failed.
    ExportDiagramFilesOperation unwritable = operation(out.resolve("x.png"));
    unwritable.run(new NullProgressMonitor());
    assertTrue(unwritable.getStatus().getChildren()[0].getMessage().contains(out.resolve("x.png").toString()));
  }

  @Test
  public void selectionOnlyCutsTheImageToTheSelectedPartsAndRefusesChildren() throws Exception {
    Path flow = file("flow", FLOW);
    for (String box : new String[] { "c", "a" }) {
      // Box c lies inside a, so selecting it must give the container error and the dialog is
      // cancelled; a together with b is exported.
      when(WizardDialog.class, box.equals("c") ? IDialogConstants.CANCEL_ID : IDialogConstants.FINISH_ID, page -> {
        page.selectionButton.setSelection(true);
        page.selectionButton.notifyListeners(SWT.Selection, null);
        page.destinationText.setText(dir + "/part");
        assertEquals(box.equals("c"), page.getErrorMessage() == ExportMessages.ExportDiagramFilesWizardPage_messageCannotExportFretboardChildren);
      });
      Workbench.exportDiagram(flow, box, "b");
    }
    // The union of a (x 20 to 220, y 20 to 140) and b (x 300 to 420, y 40 to 100) is 400 by 120.
    assertEquals(400, image(dir.resolve("part.png")).width);
    assertEquals(120, image(dir.resolve("part.png")).height);
  }
}
