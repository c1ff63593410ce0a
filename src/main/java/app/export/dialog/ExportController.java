/*
 * Builds the wizard page that sets how diagram documents are exported as images: format, quality,
 * transparency, scale, which pages, file handling and destination. The constructor counts the most
 * pages any document has, and createControl builds the widgets from that count. Static helpers
 * that take the page recompute the error message, completeness, preview and pixel summary from the
 * current widget state; updateWizardPage is the common path for these. createOperation then reads
 * the widgets into an ExportDiagramFilesOperation, so it can run only after createControl.
 */
package app.export.dialog;

import app.core.common.wizard.ExportPageHandler;
import app.core.diagram.settings.ExportSettings;
import app.core.export.handlers.model.ExportFormat;
import app.core.model.DiagramData;
import app.core.model.ExportDocument;
import app.export.EditPartCollector;
import app.export.ExportMessages;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.apache.commons.io.FilenameUtils;
import org.eclipse.core.runtime.Path;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.fieldassist.FieldDecorationRegistry;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Scale;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;

public class ExportController extends WizardPage implements ExportPageHandler {

  /**
   * Most pages of any one document, or zero when none can be read; it sizes the page list, the
   * range spinners and the preview.
   */
  int entryCount;
  /**
   * Raw list whose elements the constructor, pages and createControl each cast to ExportDocument.
   */
  final List documents;
  final IStructuredSelection selection;
  ExportFormat exportFormat = ExportFormat.PNG;
  /**
   * Set by refreshViewer: true when at most one page exists or exactly one page is chosen;
   * isOneImage uses it to treat a single document as one image.
   */
  boolean valid;

  ComboViewer formatViewer;
  Composite emptyPage;
  Scale qualityScale;
  Button toggleButton;
  Spinner sizeSpinner;
  Label summary;
  ComboViewer modeViewer;
  Spinner minSpinner;
  Label rangeControl;
  Spinner maxSpinner;
  ListViewer entryViewer;
  Canvas diagramCanvas;
  Button separateButton;
  Button overwriteButton;
  Button openButton;
  Button selectionButton;
  Text destinationText;

  ExportController(final List documents, final IStructuredSelection selection) {
    super(ExportController.class.getName(), ExportMessages.ExportDiagramFilesWizardPage_title, null);
    setDescription(ExportMessages.ExportDiagramFilesWizardPage_description);
    this.documents = documents;
    this.selection = selection;
    // A document whose data cannot be read counts as zero pages here, through pages.
    for (final Object document : documents)
      entryCount = Math.max(entryCount, pages(document).size());
  }

  /**
   * Returns the document's pages, or an empty list when reading throws IOException, so callers
   * skip such a document instead of failing.
   */
  private static List<DiagramData.Page> pages(final Object document) {
    try {
      return ((ExportDocument) document).getDiagramData().pages;
    } catch (final IOException e) {
      return Collections.emptyList();
    }
  }

  @Override
  public String getPageTitle() {
    return ExportMessages.ExportDiagramFilesWizardPage_title;
  }

  @Override
  public void refresh() {
    updateWizardPage(this);
  }

  @Override
  public void createControl(final Composite parent) {
    final Composite composite = new Composite(parent, SWT.NONE);
    // Three columns; each row below fills them with a label, a control and a third cell, or with
    // one control spanning all three.
    composite.setLayout(new GridLayout(3, false));

    viewer(new ListViewer(composite, SWT.BORDER | SWT.V_SCROLL),
        new FileLabelProvider(this), documents.toArray(), 3);

    label(composite, ExportMessages.ExportDiagramFilesWizardPage_labelExportKind);
    formatViewer = viewer(new ComboViewer(composite, SWT.READ_ONLY),
        new ItemLabelProvider(this), ExportFormat.values(), 1);
    final Composite options = new Composite(composite, SWT.NONE);
    // The options cell stacks the quality scale and an empty composite; getPageControl picks which
    // of the two to show for a chosen format.
    final StackLayout stackLayout = new StackLayout();
    options.setLayout(stackLayout);
    qualityScale = new Scale(options, SWT.HORIZONTAL);
    qualityScale.setMinimum(1);
    // Quality starts at 90, with 1 as its lowest value; createOperation hands it on unchanged.
    qualityScale.setSelection(90);
    qualityScale.setToolTipText(ExportMessages.ExportDiagramFilesWizardPage_labelExportQuality);
    emptyPage = new Composite(options, SWT.NONE);
    final ControlDecoration decoration = new ControlDecoration(formatViewer.getControl(), SWT.TOP | SWT.LEFT);
    decoration.setImage(FieldDecorationRegistry.getDefault()
        .getFieldDecoration(FieldDecorationRegistry.DEC_WARNING).getImage());
    decoration.setDescriptionText(
        ExportMessages.ExportDiagramFilesWizardPage_decorationMessageFormatNotSupportingTransparency);
    formatViewer.addSelectionChangedListener(new FormatSelectionListener(this));
    formatViewer.addSelectionChangedListener(
        new PageSwitchListener(this, stackLayout, options, decoration));

    toggleButton = new Button(composite, SWT.CHECK);
    label(composite, ExportMessages.ExportDiagramFilesWizardPage_checkboxTransparency)
        .addMouseListener(new ToggleMouseListener(this));
    // Empty label fills the third column so the next row starts in the first.
    new Label(composite, SWT.NONE);

    label(composite, ExportMessages.ExportDiagramFilesWizardPage_labelSize);
    // Size is a percentage from 1 to 1000, starting at 100; createOperation and updatePageSummary
    // divide it by 100.
    sizeSpinner = spinner(composite, 1000, 100);
    sizeSpinner.addModifyListener(e -> updatePageSummary(this));
    summary = new Label(composite, SWT.NONE);
    summary.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

    label(composite, ExportMessages.ExportDiagramFilesWizardPage_labelPages);
    modeViewer = viewer(new ComboViewer(composite, SWT.READ_ONLY), new DescriptionLabelProvider(this),
        SelectionMode.values(), 1);
    modeViewer.addSelectionChangedListener(new SelectionModeListener(this));
    final Composite range = new Composite(composite, SWT.NONE);
    range.setLayout(new RowLayout());
    // The range spinners run from 1 to entryCount and start at the first and the last page
    // respectively.
    minSpinner = spinner(range, entryCount, 1);
    rangeControl = label(range, ExportMessages.ExportDiagramFilesWizardPage_labelTo);
    maxSpinner = spinner(range, entryCount, entryCount);
    minSpinner.addModifyListener(new RangeChangeListener(this));
    maxSpinner.addModifyListener(new RangeChangeListener(this));

    new Label(composite, SWT.NONE);
    // One entry per page index from 0 to entryCount - 1; all documents share the same indexes.
    entryViewer = viewer(new ListViewer(composite, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL),
        new EntryLabelProvider(this),
        IntStream.range(0, entryCount).mapToObj(ExportEntry::new).toArray(), 1);
    entryViewer.addSelectionChangedListener(new ViewerRefreshListener(this));
    diagramCanvas = new Canvas(composite, SWT.BORDER);
    diagramCanvas.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    // Draws one 24 by 32 box per page index, 28 pixels apart, filled with the selection colour
    // when getEntries includes that index; index 2, for example, is drawn at x = 60 and labelled
    // 3.
    diagramCanvas.addPaintListener(e -> {
      final List exported = Arrays.stream(getEntries()).map(entry -> entry.index).collect(Collectors.toList());
      for (int index = 0; index < entryCount; index++) {
        e.gc.setBackground(e.display.getSystemColor(
            exported.contains(index) ? SWT.COLOR_LIST_SELECTION : SWT.COLOR_WHITE));
        e.gc.fillRectangle(4 + index * 28, 4, 24, 32);
        e.gc.drawRectangle(4 + index * 28, 4, 24, 32);
        e.gc.drawText(String.valueOf(index + 1), 10 + index * 28, 12, true);
      }
    });

    separateButton = check(composite, ExportMessages.ExportDiagramFilesWizardPage_checkboxSeparateFiles, true);
    separateButton.addListener(SWT.Selection, e -> updatePageSummary(this));
    overwriteButton = check(composite, ExportMessages.ExportDiagramFilesWizardPage_checkboxExistingFiles, false);
    openButton = check(composite, ExportMessages.ExportDiagramFilesWizardPage_checkboxOpenWithSystemApp, false);
    selectionButton = check(composite, ExportMessages.ExportDiagramFilesWizardPage_checkboxExportSelection, false);
    // Selection-only export can be turned on only when the first selected element is an EditPart.
    selectionButton.setEnabled(selection.getFirstElement() instanceof EditPart);
    selectionButton.addSelectionListener(new RefreshSelectionListener(this));

    label(composite, ExportMessages.ExportDiagramFilesWizard_directoryDialogTextExportLocation);
    destinationText = new Text(composite, SWT.BORDER);
    destinationText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
    final Button browse = new Button(composite, SWT.PUSH);
    browse.setText(JFaceResources.getString("openBrowse")); //$NON-NLS-1$
    browse.addListener(SWT.Selection, e -> browse());

    setControl(composite);
    // The initial selections are set after setControl, once every widget exists; the destination
    // listener is added afterwards, and the setText below fires it with the first document's
    // absolute path minus its extension.
    formatViewer.setSelection(new StructuredSelection(ExportFormat.PNG));
    modeViewer.setSelection(new StructuredSelection(SelectionMode.ALL));
    destinationText.addModifyListener(new TextChangeListener(this));
    if (!documents.isEmpty())
      destinationText.setText(FilenameUtils.removeExtension(
          ((ExportDocument) documents.get(0)).getPath().toAbsolutePath().toString()));
  }

  /**
   * Only viewers spanning more than one column grab extra horizontal space.
   */
  private static <T extends StructuredViewer> T viewer(final T viewer,
      final IBaseLabelProvider labelProvider, final Object[] input, final int span) {
    viewer.setContentProvider(ArrayContentProvider.getInstance());
    viewer.setLabelProvider(labelProvider);
    viewer.setInput(input);
    viewer.getControl().setLayoutData(new GridData(SWT.FILL, SWT.FILL, span > 1, false, span, 1));
    return viewer;
  }

  private static Label label(final Composite parent, final String text) {
    final Label label = new Label(parent, SWT.NONE);
    label.setText(text);
    return label;
  }

  private static Spinner spinner(final Composite parent, final int maximum, final int selection) {
    final Spinner spinner = new Spinner(parent, SWT.BORDER);
    // The maximum is held at no less than 1, so a spinner still gets a range of 1 to 1 when no
    // document has any pages.
    spinner.setValues(selection, 1, Math.max(1, maximum), 0, 1, 10);
    return spinner;
  }

  private static Button check(final Composite parent, final String text, final boolean selection) {
    final Button button = new Button(parent, SWT.CHECK);
    button.setText(text);
    button.setSelection(selection);
    button.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));
    return button;
  }

  /**
   * Asks for a file when the export makes one image and for a directory otherwise; a cancelled
   * dialog returns null and leaves the destination unchanged.
   */
  private void browse() {
    final String path = isOneImage() ? new FileDialog(getShell(), SWT.SAVE).open()
        : new DirectoryDialog(getShell()).open();
    if (path != null)
      destinationText.setText(path);
  }

  /**
   * One image when exporting only the selection, when separate files is unchecked, or when valid
   * holds and there is just one document.
   */
  private boolean isOneImage() {
    return selectionButton.getSelection() || !separateButton.getSelection()
        || valid && documents.size() == 1;
  }

  /**
   * Copies the widget state into a new operation; the documents arrive already ordered by the
   * caller, and a size of 50 becomes a resolution of 0.5.
   */
  ExportDiagramFilesOperation createOperation(final List sortedDocuments) {
    final ExportDiagramFilesOperation operation = new ExportDiagramFilesOperation();
    operation.documents = sortedDocuments;
    operation.selection = selection.toList();
    operation.settings = new ExportSettings(exportFormat);
    operation.resolution = sizeSpinner.getSelection() / 100f;
    operation.quality = qualityScale.getSelection();
    // Page indexes are zero-based, as in ExportEntry.
    operation.selectedPages = Arrays.stream(getEntries()).mapToInt(entry -> entry.index).toArray();
    operation.includeTransparency = toggleButton.getSelection();
    operation.openAfterExport = openButton.getSelection();
    operation.separateFiles = !isOneImage();
    operation.exportSelectionOnly = selectionButton.getSelection();
    operation.setOverwriteMode(
        overwriteButton.getSelection() ? OverwriteMode.OVERWRITE : OverwriteMode.ASK_USER);
    final String destination = destinationText.getText().trim();
    operation.setOutputLocation(new OutputLocation(new Path(destination), null, destination, false));
    return operation;
  }

  /**
   * Turns the page mode into page indexes: SELECTED takes the list's selection, ALL gives 0 to
   * entryCount - 1, SINGLE only the first spinner's value minus one, and any other mode the
   * inclusive span between both spinners minus one. A range of 3 to 2 gives rangeClosed(2, 1),
   * which is empty, as does ALL with entryCount 0; updateWizardPage reports an empty result as an
   * error.
   */
  ExportEntry[] getEntries() {
    final SelectionMode mode =
        (SelectionMode) ((IStructuredSelection) modeViewer.getSelection()).getFirstElement();
    if (mode == SelectionMode.SELECTED)
      return (ExportEntry[]) getSelectedEntries(this).toArray(new ExportEntry[0]);
    final int first = mode == SelectionMode.ALL ? 0 : minSpinner.getSelection() - 1;
    final int last = mode == SelectionMode.ALL ? entryCount - 1
        : mode == SelectionMode.SINGLE ? first : maxSpinner.getSelection() - 1;
    return IntStream.rangeClosed(first, last).mapToObj(ExportEntry::new).toArray(ExportEntry[]::new);
  }

  void setExportFormat(final ExportFormat exportFormat) {
    this.exportFormat = exportFormat;
  }

  /**
   * Transparency is offered only for formats that support it, and separate files is disabled while
   * selection-only export forces one image.
   */
  static void updateButtons(final ExportController controller) {
    controller.toggleButton.setEnabled(controller.exportFormat.transparency);
    controller.separateButton.setEnabled(!controller.selectionButton.getSelection());
  }

  static List getSelectedEntries(final ExportController controller) {
    return ((IStructuredSelection) controller.entryViewer.getSelection()).toList();
  }

  static Spinner getMinSpinner(final ExportController controller) {
    return controller.minSpinner;
  }

  static Spinner getMaxSpinner(final ExportController controller) {
    return controller.maxSpinner;
  }

  static Label getRangeControl(final ExportController controller) {
    return controller.rangeControl;
  }

  static Canvas getDiagramCanvas(final ExportController controller) {
    return controller.diagramCanvas;
  }

  static Button getToggleButton(final ExportController controller) {
    return controller.toggleButton;
  }

  static void setValid(final ExportController controller, final boolean valid) {
    controller.valid = valid;
  }

  /** The preview, the summary, the page's completeness and its error message from the settings. */
  static void updateWizardPage(final ExportController controller) {
    String error = null;
    // Checked in order, so only the first error found is shown: no destination, then no pages,
    // then a selected part for which isWithinContainer holds; every selected element is cast to
    // GraphicalEditPart for that check.
    if (controller.destinationText.getText().trim().isEmpty())
      error = ExportMessages.ExportDiagramFilesWizard_directoryDialogHeaderMessageChooseDestination;
    else if (controller.getEntries().length == 0)
      error = ExportMessages.ExportDiagramFilesWizardPage_messageCustomBoundsNotSpecified;
    else if (controller.selectionButton.getSelection() && controller.selection.toList().stream()
        .anyMatch(part -> EditPartCollector.isWithinContainer((GraphicalEditPart) part)))
      error = ExportMessages.ExportDiagramFilesWizardPage_messageCannotExportFretboardChildren;
    controller.setErrorMessage(error);
    // Finish stays disabled while an error is set; the preview and summary are refreshed either
    // way.
    controller.setPageComplete(error == null);
    updateDiagramPreview(controller);
    updatePageSummary(controller);
  }

  /** Clears the page's messages, leaving the error that the settings give. */
  static void resetMessages(final ExportController controller) {
    controller.setMessage(null);
    updateWizardPage(controller);
  }

  static void refreshViewer(final ExportController controller) {
    // For example, two pages in ALL mode give two entries, so valid is false; SINGLE mode gives
    // one entry, so valid is true.
    setValid(controller, controller.entryCount <= 1 || controller.getEntries().length == 1);
    updateWizardPage(controller);
  }

  static void applySelection(final ExportController controller) {
    refreshViewer(controller);
  }

  /**
   * Maps a format selection to the stacked control to show: the quality scale for JPEG, the empty
   * composite for any other format.
   */
  static Control getPageControl(final ExportController controller, final ISelection selection) {
    return ExportFormat.JPEG.equals(((IStructuredSelection) selection).getFirstElement())
        ? controller.qualityScale : controller.emptyPage;
  }

  static void updateDiagramPreview(final ExportController controller) {
    controller.diagramCanvas.redraw();
  }

  /** Shows the pixel size of the export: the selection, the stacked pages or the largest page. */
  static void updatePageSummary(final ExportController controller) {
    final BoundsAccumulator bounds = new BoundsAccumulator();
    if (controller.selectionButton.getSelection()) {
      ExportDiagramFilesOperation.collectFigures(controller.selection.toList(), bounds);
    } else {
      for (final Object document : controller.documents) {
        final List<DiagramData.Page> pages = pages(document);
        for (final ExportEntry entry : controller.getEntries())
          if (entry.index < pages.size()) {
            final Dimension size = pages.get(entry.index).getSize();
            final int top = controller.separateButton.getSelection() ? 0 : bounds.getBounds().bottom();
            bounds.include(new org.eclipse.draw2d.geometry.Rectangle(0, top, size.width, size.height));
          }
      }
    }
    // FLOW's page One is 430 by 200 (its boxes reach x 420 and y 190, plus a margin of 10); at 50
    // percent the summary shows 215 by 100, and the int casts drop any fraction.
    final float scale = controller.sizeSpinner.getSelection() / 100f;
    controller.summary.setText(MessageFormat.format(
        ExportMessages.ExportDiagramFilesWizardPage_pixelDimensions,
        (int) (bounds.getBounds().width * scale), (int) (bounds.getBounds().height * scale)));
  }

  /**
   * The warning beside the format combo is shown only for formats without transparency.
   */
  static void updateDecoration(final ExportController controller, final ControlDecoration decoration) {
    if (controller.exportFormat.transparency)
      decoration.hide();
    else
      decoration.show();
  }
}
