package app.export.dialog;

import app.core.diagram.settings.ExportSettings;
import app.core.export.handlers.model.ExportFormat;
import app.core.model.ExportDocument;
import app.export.DiagramExporter;
import app.export.EditPartCollector;
import app.export.ExportMessages;
import app.export.ExportSession;
import export.handlers.DiagramImageExporter;
import export.handlers.ExportPlugin;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.apache.commons.io.FilenameUtils;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Status;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.LayeredPane;
import org.eclipse.draw2d.SWTGraphics;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.LayerConstants;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

/**
 * Runs the export: one image per chosen page or per selection, each written to its own file, or
 * collected and stacked into one file at the end.
 */
public class ExportDiagramFilesOperation extends ExportOperation implements DiagramExporter {

  List documents;
  List selection;
  ExportSettings settings;
  float resolution;
  double quality;
  int drawingPixelSize;
  int[] selectedPages;
  boolean includeTransparency;
  boolean openAfterExport;
  boolean separateFiles;
  boolean exportSelectionOnly;
  /**
   * Images awaiting the single stacked file; filled only when separate files are off.
   */
  private final List pendingImages = new ArrayList();
  /**
   * Replaced in exportWithMonitor; the default lets exportDocument run without a monitor.
   */
  private IProgressMonitor monitor = new NullProgressMonitor();

  @Override
  protected void execute(final IProgressMonitor monitor) throws InterruptedException {
    try {
      exportWithMonitor(monitor);
    } catch (final OperationCanceledException e) {
      throw new InterruptedException(
          ExportMessages.ExportDiagramFilesOperation_messageUserCancelledExport);
    }
  }

  @Override
  public void exportWithMonitor(final IProgressMonitor monitor) {
    this.monitor = monitor;
    // One unit per document and chosen page; pages a document lacks are skipped without work.
    monitor.beginTask(progressMessage, documents.size() * selectedPages.length);
    final File destination = getOutputLocation().getFullPath().toFile();
    for (final Object document : documents) {
      monitor.setTaskName(MessageFormat.format(
          ExportMessages.ExportDiagramFilesOperation_messageExportDocumentDetail,
          ((ExportDocument) document).getName(), getOutputLocation().getLabel()));
      status.addFiles(exportWith((ExportDocument) document, (session, map) -> exportSelectionOnly
          ? exportSelection(selection, session.getViewer().getContents().getChildren(), destination,
              resolution, quality, drawingPixelSize, settings, selectedPages)
          : exportPages(map, (ExportDocument) document, destination, resolution, quality,
              drawingPixelSize, settings, !separateFiles, selectedPages)));
    }
    // The stacked image is written once, after all documents, to the destination path itself.
    if (!pendingImages.isEmpty())
      write(stack(pendingImages), destination, status.getFiles(), settings, quality);
  }

  @Override
  public List exportDocument(final ExportDocument model, final File destination) {
    // Every page at full size, as separate PNG files with no stacking.
    return exportWith(model, (session, map) -> exportPages(map, model, destination, 1, 100, 0,
        new ExportSettings(ExportFormat.PNG), false,
        IntStream.range(0, session.getViewer().getContents().getChildren().size()).toArray()));
  }

  private List exportWith(final ExportDocument document,
      final BiFunction<ExportSession, Map, List> export) {
    // The session is closed on every path. Cancellation goes on up; any other failure is recorded
    // and that document yields no files, so the rest still export.
    try (ExportSession session = new DiagramImageExporter()) {
      return export.apply(session, session.exportToMap(document));
    } catch (final OperationCanceledException e) {
      throw e;
    } catch (final Exception e) {
      error(MessageFormat.format(ExportMessages.ExportDiagramFilesOperation_messageFailedToProvideImage,
          document.getName()), e);
      return Collections.emptyList();
    }
  }

  @Override
  public List exportPages(final Map documentsMap, final ExportDocument model, final File destination,
      final float resolution, final double quality, final int drawingPixelSize,
      final ExportSettings exportSettings, final boolean appendMetaFile, final int[] selectedPages) {
    final List files = new ArrayList();
    for (final Object entry : documentsMap.entrySet()) {
      final IFigure layer = (IFigure) ((Map.Entry) entry).getKey();
      // The page figures are the children of the first figure on the primary layer.
      final IFigure contents = (IFigure) ((LayeredPane) layer)
          .getLayer(LayerConstants.PRIMARY_LAYER).getChildren().get(0);
      final List pages = contents.getChildren();
      for (final int index : selectedPages) {
        if (index >= pages.size())
          continue;
        if (monitor.isCanceled())
          throw new OperationCanceledException();
        monitor.subTask(MessageFormat.format(
            ExportMessages.AbstractExportOperation_messageExportPageOf, index + 1, pages.size()));
        // Paints the whole layer, clipped to this page's bounds.
        final ImageData image = paint(List.of(layer), ((IFigure) pages.get(index)).getBounds(),
            resolution);
        if (appendMetaFile)
          pendingImages.add(image);
        else
          write(image, new File(destination, ((Map.Entry) entry).getValue() + "-" + (index + 1)), files,
              exportSettings, quality);
        monitor.worked(1);
      }
    }
    return files;
  }

  @Override
  public List exportSelection(final List selection, final List rootParts, final File destination,
      final float resolution, final double quality, final int drawingPixelSize,
      final ExportSettings exportSettings, final int[] selectedPages) {
    // Selected parts are looked up again by their model in this session's registry; rootParts must
    // not be empty.
    final Map registry = ((EditPart) rootParts.get(0)).getViewer().getEditPartRegistry();
    return exportParts((List) selection.stream().map(part -> registry.get(((EditPart) part).getModel()))
        .collect(Collectors.toList()), destination, resolution, quality, drawingPixelSize, exportSettings,
        !separateFiles);
  }

  @Override
  public List exportParts(final List selectionParts, final File destination, final float resolution,
      final double quality, final int drawingPixelSize, final ExportSettings exportSettings,
      final boolean appendMetaFile) {
    final BoundsAccumulator accumulator = new BoundsAccumulator();
    final List figures = collectFigures(selectionParts, accumulator);
    final ImageData image = paint(figures, accumulator.getBounds(), resolution);
    final List files = new ArrayList();
    if (appendMetaFile)
      pendingImages.add(image);
    else
      write(image, new File(destination, "selection"), files, exportSettings, quality);
    return files;
  }

  /**
   * Connections are added after all parts, so they paint on top; the accumulator ends up with the
   * union of every figure's bounds.
   */
  static List collectFigures(final List parts, final BoundsAccumulator accumulator) {
    final List figures = new ArrayList();
    final List connections = new ArrayList();
    final List<Map.Entry<GraphicalEditPart, Set<GraphicalEditPart>>> entries =
        EditPartCollector.collectPartEntries(parts);
    for (final Map.Entry<GraphicalEditPart, Set<GraphicalEditPart>> entry : entries) {
      figures.add(entry.getKey().getFigure());
      entry.getValue().forEach(connection -> connections.add(connection.getFigure()));
    }
    figures.addAll(connections);
    figures.forEach(figure -> accumulator.include(((IFigure) figure).getBounds()));
    return figures;
  }

  private static ImageData paint(final List figures, final Rectangle bounds,
      final float resolution) {
    // Pixel size is scaled and truncated: 180 by 100 at 0.5 gives 90 by 50. The translation puts
    // the corner of the bounds at the image origin.
    return draw((int) (bounds.width * resolution), (int) (bounds.height * resolution), gc -> {
      final SWTGraphics graphics = new SWTGraphics(gc);
      graphics.scale(resolution);
      graphics.translate(-bounds.x, -bounds.y);
      graphics.clipRect(bounds);
      figures.forEach(figure -> ((IFigure) figure).paint(graphics));
      graphics.dispose();
    });
  }

  private static ImageData stack(final List<ImageData> images) {
    // As wide as the widest image and as tall as all of them together, each placed below the
    // previous one; the caller ensures the list is not empty, since max fails on an empty stream.
    return draw(images.stream().mapToInt(data -> data.width).max().getAsInt(),
        images.stream().mapToInt(data -> data.height).sum(), gc -> {
          int y = 0;
          for (final ImageData data : images) {
            final Image page = new Image(gc.getDevice(), data);
            gc.drawImage(page, 0, y);
            page.dispose();
            y += data.height;
          }
        });
  }

  private static ImageData draw(final int width, final int height, final Consumer<GC> painter) {
    final ImageData[] result = new ImageData[1];
    // The image and its graphics context are made on the UI thread; the array carries the result
    // out.
    EditPartCollector.runOnUiThread(() -> {
      // At least one pixel each way, because SWT rejects zero-sized images.
      final Image image = new Image(Display.getDefault(), Math.max(1, width), Math.max(1, height));
      final GC gc = new GC(image);
      painter.accept(gc);
      gc.dispose();
      result[0] = image.getImageData();
      image.dispose();
    });
    return result[0];
  }

  private void write(final ImageData image, final File destination, final List files,
      final ExportSettings exportSettings, final double quality) {
    final ExportFormat format = exportSettings.getFormat();
    // Adds the format's extension only when the name has none.
    final File file = FilenameUtils.getExtension(destination.getName()).isEmpty()
        ? new File(destination.getPath() + "." + format.extension) : destination;
    // Answer 0 overwrites, 1 skips this file, and anything else, including closing the dialog,
    // cancels the whole export.
    if (file.exists() && overwriteMode == OverwriteMode.ASK_USER) {
      final int answer = askOverwrite(file);
      if (answer == 1)
        return;
      if (answer != 0)
        throw new OperationCanceledException();
    }
    if (includeTransparency && format.transparency) {
      // White pixels stay fully transparent (0); every other pixel is made opaque (-1, all bits
      // set).
      image.alphaData = new byte[image.width * image.height];
      for (int index = 0; index < image.alphaData.length; index++)
        if (!new RGB(255, 255, 255).equals(image.palette.getRGB(image.getPixel(index % image.width, index / image.width))))
          image.alphaData[index] = -1;
    }
    try {
      // Missing parent directories are created first.
      file.getAbsoluteFile().getParentFile().mkdirs();
      final ImageLoader loader = new ImageLoader();
      loader.data = new ImageData[] { image };
      if (format == ExportFormat.JPEG)
        loader.compression = (int) quality;
      loader.save(file.getPath(), format.imageType);
      files.add(file);
    } catch (final SWTException e) {
      error(MessageFormat.format(ExportMessages.ExportDiagramFilesOperation_messageCannotWriteToFile,
          file, e.getMessage()), e);
    }
  }

  private static int askOverwrite(final File file) {
    final int[] answer = new int[1];
    // Buttons Yes, No and Cancel give answers 0, 1 and 2; Yes is the default.
    EditPartCollector.runOnUiThread(() -> answer[0] = new MessageDialog(
        Display.getDefault().getActiveShell(),
        ExportMessages.ExportDiagramFilesWizardPage_overwriteQuestionTitle, null,
        MessageFormat.format(ExportMessages.ExportDiagramFilesWizardPage_overwriteNameAndPathQuestion,
            file.getName(), file.getParent()),
        MessageDialog.QUESTION, 0, IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL,
        IDialogConstants.CANCEL_LABEL).open());
    return answer[0];
  }

  private void error(final String message, final Exception e) {
    status.getStatus().add(new Status(IStatus.ERROR, ExportPlugin.getBundleName(), message, e));
  }

  @Override
  public boolean isIncludeTransparency() {
    return includeTransparency;
  }

  @Override
  public boolean isOpenAfterExport() {
    return openAfterExport;
  }

  @Override
  public boolean isSeparateFiles() {
    return separateFiles;
  }

  @Override
  public boolean isExportSelectionOnly() {
    return exportSelectionOnly;
  }
}
