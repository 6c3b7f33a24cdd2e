/*
 * Builds the fixtures the designer tests run against and gives the tests reflective access to
 * members they cannot call. createProject makes a fresh workspace project with the Java nature, a
 * src folder and library entries resolved from bundles of the running platform. createFile writes
 * source into that folder, and openDesigner opens the file with the multi-page editor and drains
 * the UI queue. processEvents relies on Display.getCurrent, so it, and closeAll, openDesigner and
 * waitForJobs that end with it, must run on the UI thread. field and call walk up the class chain
 * to reach private, protected or package-private members.
 */
package ru.teltenia.eclipse.plugins.designer;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Method;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.launching.JavaRuntime;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;

import ru.teltenia.eclipse.plugins.designer.editors.MultiPageEditor;

/**
 * Test helpers: a Java project with SWT and JFace on its classpath, files opened with the designer editor.
 */
public class DesignerTestUtil {

	/**
	 * openDesigner opens files with this id and casts the opened part to MultiPageEditor.
	 */
	public static final String EDITOR_ID = "ru.teltenia.eclipse.plugins.designer.editors.MultiPageEditor";

	/**
	 * open() builds a shell with a layout, a label, a text and a group that holds a layout and a
	 * check button, so its widget tree reads shell[GridLayout, label, text, group[FillLayout,
	 * check]]. plain() creates no widget, and the tests expect it to stay off the designer's
	 * method list.
	 */
	public static final String SAMPLE = "import org.eclipse.swt.SWT;\n"
			+ "import org.eclipse.swt.layout.FillLayout;\n"
			+ "import org.eclipse.swt.layout.GridLayout;\n"
			+ "import org.eclipse.swt.widgets.*;\n"
			+ "\n"
			+ "public class Sample {\n"
			+ "\tpublic void open() {\n"
			+ "\t\tShell shell = new Shell();\n"
			+ "\t\tshell.setText(\"Sample\");\n"
			+ "\t\tshell.setLayout(new GridLayout());\n"
			+ "\t\tLabel label = new Label(shell, SWT.NONE);\n"
			+ "\t\tlabel.setText(\"Name:\");\n"
			+ "\t\tText text = new Text(shell, SWT.BORDER);\n"
			+ "\t\tGroup group = new Group(shell, SWT.NONE);\n"
			+ "\t\tgroup.setText(\"Options\");\n"
			+ "\t\tgroup.setLayout(new FillLayout());\n"
			+ "\t\tButton check = new Button(group, SWT.CHECK);\n"
			+ "\t\tcheck.setText(\"Remember\");\n"
			+ "\t}\n"
			+ "\n"
			+ "\tpublic int plain() {\n"
			+ "\t\treturn 1;\n"
			+ "\t}\n"
			+ "}\n";

	/**
	 * Counts the projects made in this run so each gets a distinct name: designer0, designer1 and
	 * so on. Projects are never deleted, and creating an existing project throws, so names must
	 * not repeat.
	 */
	private static int m_ProjectCount;

	/**
	 * @return a new Java project with a source folder "src" and the host's SWT and JFace on its classpath
	 */
	public static IJavaProject createProject() throws Exception {
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		IProject project = root.getProject("designer" + m_ProjectCount++);
		// A project must be open before its description can be read or a folder made in it.
		project.create(null);
		project.open(null);
		IProjectDescription description = project.getDescription();
		// Replaces the nature list with the Java nature alone, so JavaCore.create below yields a
		// project that JDT handles.
		description.setNatureIds(new String[] {JavaCore.NATURE_ID});
		project.setDescription(description, null);
		IFolder src = project.getFolder("src");
		src.create(true, true, null);
		IJavaProject javaProject = JavaCore.create(project);
		// The entries are the src folder, the default JRE and four bundle locations from the host.
		// The SWT fragment name is built for GTK on Linux with the running architecture; for
		// example, x86_64 gives org.eclipse.swt.gtk.linux.x86_64.
		javaProject.setRawClasspath(new IClasspathEntry[] {
				JavaCore.newSourceEntry(src.getFullPath()),
				JavaRuntime.getDefaultJREContainerEntry(),
				library("org.eclipse.swt.gtk.linux." + Platform.getOSArch()),
				library("org.eclipse.jface"),
				library("org.eclipse.core.commands"),
				library("org.eclipse.equinox.common")}, null);
		return javaProject;
	}

	private static IClasspathEntry library(String bundle) throws Exception {
		// The bundle's location on disk may be a jar or a directory; it becomes a library entry
		// with no source attachment.
		String path = FileLocator.getBundleFile(Platform.getBundle(bundle)).getAbsolutePath();
		return JavaCore.newLibraryEntry(new Path(path), null, null);
	}

	public static IFile createFile(IJavaProject project, String name, String source) throws Exception {
		// The name is relative to src, so "Sample.java" lands in src/Sample.java in the default
		// package. create throws if the file already exists.
		IFile file = project.getProject().getFile("src/" + name);
		file.create(new ByteArrayInputStream(source.getBytes("UTF-8")), true, null);
		return file;
	}

	public static MultiPageEditor openDesigner(IFile file) throws Exception {
		// Uses the active page of the active window, so a running workbench is required.
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		MultiPageEditor editor = (MultiPageEditor) IDE.openEditor(page, file, EDITOR_ID);
		// Drains events posted while the editor opened, so its pages are in place before the
		// caller inspects them.
		processEvents();
		return editor;
	}

	public static void closeAll() {
		// false closes dirty editors without a save prompt, so unsaved edits from a test never
		// block teardown.
		PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false);
		processEvents();
	}

	public static void processEvents() {
		Display display = Display.getCurrent();
		// readAndDispatch returns false once the queue is empty, so the loop ends without
		// sleeping; Display.getCurrent is null off the UI thread.
		while (display.readAndDispatch()) {
			// dispatch all pending events
		}
	}

	public static void waitForJobs() throws Exception {
		// Blocks until the auto-build job family has finished, then dispatches whatever the build
		// posted to the UI.
		Job.getJobManager().join(ResourcesPlugin.FAMILY_AUTO_BUILD, null);
		processEvents();
	}

	/**
	 * @return the value of a field that the tests may not read directly
	 */
	public static Object field(Object target, String name) throws Exception {
		// Walks from the runtime class up to Object, so a field declared in a superclass is found.
		// The first class that declares the name wins, so a subclass field hides a superclass
		// field of the same name.
		for (Class c = target.getClass(); c != null; c = c.getSuperclass()) {
			try {
				java.lang.reflect.Field field = c.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(target);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		// Reached only when no class in the chain declares the name.
		throw new NoSuchFieldException(name);
	}

	/**
	 * Calls a method that the workbench calls and the tests may not (protected or package-private).
	 */
	public static Object call(Object target, String name, Object... args) throws Exception {
		// Matches on name and argument count only, not on parameter types. getDeclaredMethods
		// returns methods in no fixed order, so two overloads with the same count are ambiguous.
		// Primitive parameters take boxed arguments because invoke unboxes them; for example,
		// call(editor, "getEditor", 0) passes Integer 0 to getEditor(int).
		for (Class c = target.getClass(); c != null; c = c.getSuperclass()) {
			for (Method method : c.getDeclaredMethods()) {
				if (method.getName().equals(name) && method.getParameterCount() == args.length) {
					method.setAccessible(true);
					return method.invoke(target, args);
				}
			}
		}
		// Reached when no class in the chain has a method with that name and number of parameters.
		throw new NoSuchMethodException(name);
	}
}
