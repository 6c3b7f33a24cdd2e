/*
 * The plug-in activator keeps its running instance in a static field from start to stop, so the
 * static helpers can reach it. log writes to the plug-in log, or prints the stack trace when no
 * instance is running. getImage loads images from the "icons/" folder and caches them in the
 * registry by path.
 */
package ru.teltenia.eclipse.plugins.designer;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator of the designer plug-in: logging and the icons under "icons/".
 */
public class DesignerPlugin extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "ru.teltenia.eclipse.plugins.designer"; //$NON-NLS-1$

	private static DesignerPlugin m_Plugin;

	public void start(BundleContext context) throws Exception {
		super.start(context);
		// The instance is published only after super.start and cleared before super.stop.
		m_Plugin = this;
	}

	public void stop(BundleContext context) throws Exception {
		m_Plugin = null;
		super.stop(context);
	}

	public static DesignerPlugin getDefault() {
		return m_Plugin;
	}

	public static void log(Throwable e) {
		// the property table also runs without the workbench (TestProperties)
		if (m_Plugin == null) {
			e.printStackTrace();
			return;
		}
		// The empty-string concatenation turns a null message into the text "null".
		m_Plugin.getLog().log(new Status(IStatus.ERROR, PLUGIN_ID, IStatus.ERROR, "" + e.getMessage(), e)); //$NON-NLS-1$
	}

	public static ImageDescriptor getImageDescriptor(String path) {
		return imageDescriptorFromPlugin(PLUGIN_ID, "icons/" + path); //$NON-NLS-1$
	}

	public static Image getImage(String path) {
		// Unlike log, this needs a started plug-in, because getDefault() returns null otherwise.
		ImageRegistry registry = getDefault().getImageRegistry();
		Image image = registry.get(path);
		// The first request for a path, such as "x.gif", stores the descriptor for "icons/x.gif";
		// later calls get the cached image under the same key.
		if (image == null) {
			registry.put(path, getImageDescriptor(path));
			image = registry.get(path);
		}
		return image;
	}
}
