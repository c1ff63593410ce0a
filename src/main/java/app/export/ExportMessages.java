/*
 * Loads the localized strings for the export wizard, handlers and operations. A static initializer
 * builds the resource bundle name from this class's package name plus a decoded suffix, then has
 * NLS fill the public static String fields whose names match keys in that bundle. Callers read the
 * fields directly as constants once the class is initialized, and the private constructor keeps
 * the class from being instantiated.
 */
package app.export;

import org.eclipse.osgi.util.NLS;

public class ExportMessages extends NLS {
	/**
	 * Assigned once, in the static block below, before NLS.initializeMessages reads it.
	 */
	private static final String BUNDLE_NAME;
	static {
		// toCharArray returns a fresh array, so decoding it in place leaves the string literal
		// itself untouched.
		char[] chars = "_u]1\026\004`\024k".toCharArray();
		int length = chars.length;
		int index = 0;

		// Decodes the bundle name suffix in place
		do {
			// Each character is XORed with 34 and with a key chosen by index % 7, so the key
			// sequence repeats every seven positions; e.g. index 8 uses the same key as index 1
			// because 8 % 7 = 1.
			chars[index] = (char) (chars[index] ^ 34 ^ (index % 7 != 0 ? (index % 7 != 1 ? (index % 7 != 2 ? (index % 7 != 3 ? (index % 7 != 4 ? (index % 7 != 5 ? 37 : 71)
					: 71)
					: 96)
					: 26)
					: 58)
					: 83));
			index++;
		} while (index < length);

		String suffix = (new String(chars)).intern();
		BUNDLE_NAME = ExportMessages.class.getPackage().getName() + suffix;
		// Must run in this static block before any field is read. The message fields below have no
		// initializers, so the later static initialization leaves the values NLS assigns in place;
		// giving any of them an initializer would reset it after loading.
		NLS.initializeMessages(BUNDLE_NAME, ExportMessages.class);
	}

	/**
	 * Each field name is itself the bundle key, prefix and underscore included, so renaming a
	 * field without renaming its key leaves the field without its localized text.
	 */
	public static String AbstractExportOperation_messageExportFailedWithErrors;
	public static String AbstractExportOperation_messageExportingDiagrams;
	public static String AbstractExportOperation_messageExportPageOf;

	/**
	 * Messages shown by the export handlers, including the error dialog text and the edition and
	 * export-limit notices.
	 */
	public static String BaseExportHandler_exportingErrorDialogMessage;
	public static String BaseExportHandler_messageOnlyAvailableInProVersionAndHigher;
	public static String BaseExportHandler_trialVersionExportLimitMessage;

	public static String ExportDiagramFilesOperation_messageUserCancelledExport;

	/**
	 * Per-file failure messages raised while writing export output.
	 */
	public static String ExportDiagramFilesOperation_messageCannotWriteToFile;
	public static String ExportDiagramFilesOperation_messageExportFileNotWriteable;
	public static String ExportDiagramFilesOperation_messageFailedToProvideImage;
	public static String ExportDiagramFilesOperation_messageErrorWhileExportingToFile;

	public static String ExportDiagramFilesOperation_messageExportDocumentDetail;
	public static String ExportDiagramFilesOperation_messageExportToSingleDocumentDetail;

	/**
	 * Wizard window title, destination chooser dialogs and export error dialog texts.
	 */
	public static String ExportDiagramFilesWizard_directoryDialogHeaderMessageChooseDestination;
	public static String ExportDiagramFilesWizard_directoryDialogTextExportLocation;
	public static String ExportDiagramFilesWizard_windowTitle;

	public static String ExportDiagramFilesWizard_fileDialogHeaderEnterOrChooseAFile;

	public static String ExportDiagramFilesWizard_exportErrorDialogTitle;

	public static String ExportDiagramFilesWizard_exportErrorDialogMessage;

	public static String ExportDiagramFilesWizardPage_checkboxExistingFiles;

	public static String ExportDiagramFilesWizardPage_checkboxSeparateFiles;

	public static String ExportDiagramFilesWizardPage_checkboxExportSelection;
	public static String ExportDiagramFilesWizardPage_checkboxFolderStructure;
	public static String ExportDiagramFilesWizardPage_checkboxOpenWithSystemApp;
	public static String ExportDiagramFilesWizardPage_checkboxTransparency;
	/**
	 * Labels for the four page-range choices: all, single, range and selected.
	 */
	public static String ExportDiagramFilesWizardPage_exportPagesAll;
	public static String ExportDiagramFilesWizardPage_exportPagesSingle;
	public static String ExportDiagramFilesWizardPage_exportPagesRange;
	public static String ExportDiagramFilesWizardPage_exportPagesSelected;

	/**
	 * Size choices, including the custom option and the maximum width and height labels.
	 */
	public static String ExportDiagramFilesWizardPage_exportSizePrefix;
	public static String ExportDiagramFilesWizardPage_exportSizeCustom;
	public static String ExportDiagramFilesWizardPage_maxSizeHeight;
	public static String ExportDiagramFilesWizardPage_maxSizeWidth;

	public static String ExportDiagramFilesWizardPage_description;
	public static String ExportDiagramFilesWizardPage_decorationMessageFormatNotSupportingTransparency;
	public static String ExportDiagramFilesWizardPage_decorationMessageNotValidSize;
	public static String ExportDiagramFilesWizardPage_labelCreate;
	public static String ExportDiagramFilesWizardPage_labelCreateTooltip;
	public static String ExportDiagramFilesWizardPage_labelFilePerPage;
	public static String ExportDiagramFilesWizardPage_labelFilePerPageTooltip;
	public static String ExportDiagramFilesWizardPage_labelExportKind;
	public static String ExportDiagramFilesWizardPage_labelExportKindTooltip;
	public static String ExportDiagramFilesWizardPage_labelExportQuality;
	public static String ExportDiagramFilesWizardPage_labelExportQualityTooltip;
	public static String ExportDiagramFilesWizardPage_labelFolderStructureTooltip;
	public static String ExportDiagramFilesWizardPage_labelMinQuality;
	public static String ExportDiagramFilesWizardPage_labelMaxQuality;
	public static String ExportDiagramFilesWizardPage_labelOverwrite;
	public static String ExportDiagramFilesWizardPage_labelOverwriteTooltip;
	public static String ExportDiagramFilesWizardPage_labelOpen;
	public static String ExportDiagramFilesWizardPage_labelOpenTooltip;
	public static String ExportDiagramFilesWizardPage_labelSize;
	public static String ExportDiagramFilesWizardPage_labelSizeTooltip;
	public static String ExportDiagramFilesWizardPage_labelPages;
	public static String ExportDiagramFilesWizardPage_labelPagesTooltip;
	public static String ExportDiagramFilesWizardPage_labelTo;
	public static String ExportDiagramFilesWizardPage_messageCouldNotLoadModel;
	public static String ExportDiagramFilesWizardPage_messageNoExportKindSelected;
	public static String ExportDiagramFilesWizardPage_messageNoSizeSelected;
	public static String ExportDiagramFilesWizardPage_messageCustomBoundsNotSpecified;
	public static String ExportDiagramFilesWizardPage_messageCustomResolutionNotSpecified;
	/**
	 * Texts for the dialog asking whether existing output files may be overwritten.
	 */
	public static String ExportDiagramFilesWizardPage_overwriteExistsQuestion;
	public static String ExportDiagramFilesWizardPage_overwriteNameAndPathQuestion;
	public static String ExportDiagramFilesWizardPage_overwriteQuestionTitle;
	public static String ExportDiagramFilesWizardPage_pixelDimensions;
	public static String ExportDiagramFilesWizardPage_scaleExportQualityTooltip;
	public static String ExportDiagramFilesWizardPage_documentSize;
	public static String ExportDiagramFilesWizardPage_title;
	/**
	 * Unit names offered when showing the document size.
	 */
	public static String ExportDiagramFilesWizardPage_documentSizeMetrics_inches;
	public static String ExportDiagramFilesWizardPage_documentSizeMetrics_centimeters;
	public static String ExportDiagramFilesWizardPage_documentSizeMetrics_millimeters;
	/**
	 * Validation messages that block an export or require a higher edition for an option.
	 */
	public static String ExportDiagramFilesWizardPage_messageCannotExportFretboardChildren;
	public static String ExportDiagramFilesWizardPage_messagePublisherRequiredForTransparency;
	public static String ExportDiagramFilesWizardPage_messagePublisherRequiredForSelectionExport;
	public static String ExportDiagramFilesWizardPage_messagePublisherRequiredForSizeCustomisation;
	public static String ExportDiagramFilesWizardPage_messageDecorationPublisherRequiredForSizeCustomisation;

	public static String ExportDiagramSortFilesWizardPage_title;
	public static String ExportDiagramsHandler_skippingUnreadableDocumentsMessage;

	/**
	 * Private because the class only holds static fields; NLS assigns them without needing an
	 * instance.
	 */
	private ExportMessages() {
	}
}
