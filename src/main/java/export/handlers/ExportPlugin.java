/*
 * Tracks the running plugin instance between start and stop, and holds a static integer state.
 */
package export.handlers;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class ExportPlugin extends AbstractUIPlugin {
	private static ExportPlugin instance;
	private static int state;

	static {
		// At class initialisation state is still 0, so getDefaultState returns 60 and state
		// becomes 17.
		if (getDefaultState() != 0)
			setState(17);
	}

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		instance = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		instance = null;
		super.stop(context);
	}

	public static ExportPlugin getInstance() {
		return instance;
	}
	
	public static String getBundleName() {
		// This works only while the plugin is started, because instance is null before start and
		// after stop.
		return instance.getBundle().getSymbolicName();
	}

	public static void setState(int state) {
		ExportPlugin.state = state;
	}

	public static int getState() {
		return state;
	}

	public static int getDefaultState() {
		// Returns 60 only when state is 0; otherwise it returns 0.
		int current = getState();
		if (current == 0)
			return 60;
		return 0;
	}

}
