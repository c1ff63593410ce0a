/*
 * Lists the image formats with their file extension, SWT image type and whether they keep
 * transparency, which only PNG does. getName gives the constant's name, such as JPEG.
 */
package app.core.export.handlers.model;

import app.export.dialog.ExportTarget;

import org.eclipse.swt.SWT;

public enum ExportFormat implements ExportTarget {
	PNG("png", SWT.IMAGE_PNG, true), JPEG("jpg", SWT.IMAGE_JPEG, false), BMP("bmp", SWT.IMAGE_BMP, false);

	public final String extension;
	public final int imageType;
	public final boolean transparency;

	ExportFormat(String extension, int imageType, boolean transparency) {
		this.extension = extension;
		this.imageType = imageType;
		this.transparency = transparency;
	}

	@Override
	public String getName() {
		return name();
	}
}
