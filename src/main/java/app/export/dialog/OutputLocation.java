/*
 * Fixed description of where export output goes: a base path, a sub path, a display label and a
 * flag for joining them.
 */
package app.export.dialog;

import org.eclipse.core.runtime.IPath;

public class OutputLocation {

  private final IPath path;
  private final IPath subPath;
  private final String label;
  private final boolean appendSubPath;

  public OutputLocation(final IPath path, final IPath subPath, final String label,
      final boolean appendSubPath) {
    this.path = path;
    this.label = label;
    this.appendSubPath = appendSubPath;
    this.subPath = subPath;
  }

  public IPath getFullPath() {
    // With the flag set, a base of /out and a sub path of diagrams give /out/diagrams; without it,
    // only the base path is returned.
    if (appendSubPath)
      return path.append(subPath);
    return path;
  }

  public String getLabel() {
    return label;
  }
}
