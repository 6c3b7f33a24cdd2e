/*
 * UI tests for the components view. They write a Java source into a new project, open it in the
 * designer and show both the components view and the Outline. They then pick a method in the
 * Outline, check the component tree the view builds, and check that a property edit in the view's
 * table rewrites the source. open must run before choose or tree, because it sets the view, the
 * Outline page and the compilation unit that those methods read.
 */
package ru.teltenia.eclipse.plugins.designer.views.tree;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.teltenia.eclipse.plugins.designer.DesignerTestUtil.*;

import java.util.ArrayList;

import org.eclipse.core.resources.IFile;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.views.contentoutline.ContentOutline;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import ru.teltenia.eclipse.plugins.designer.gef.DesignPageTest;
import ru.teltenia.eclipse.plugins.designer.model.JavaInfo;
import ru.teltenia.eclipse.plugins.designer.properties.types.IProperty;

public class ComponentsViewTest {

	static final String VIEW_ID = "ru.teltenia.eclipse.plugins.designer.views.tree.ComponentsView";

	ComponentsView m_View;
	ISelectionProvider m_Outline;
	ICompilationUnit m_Unit;

	@AfterEach
	public void tearDown() {
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		page.hideView(m_View);
		closeAll();
	}

	void open(String source) throws Exception {
		IFile file = createFile(createProject(), "Sample.java", source);
		openDesigner(file);
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		m_View = (ComponentsView) page.showView(VIEW_ID);
		ContentOutline outline = (ContentOutline) page.showView("org.eclipse.ui.views.ContentOutline");
		// The Outline's current page serves as the selection provider; choose drives it and reads
		// it back.
		m_Outline = (ISelectionProvider) outline.getCurrentPage();
		// The Java model unit of the same file lets choose find methods by name and lets the tests
		// read the editor buffer.
		m_Unit = JavaCore.createCompilationUnitFrom(file);
		processEvents();
	}

	/**
	 * Chooses the method in the Outline view, as a click does even when the Outline already
	 * follows the editor to it, and again until the Outline shows it.
	 */
	void choose(String method) throws Exception {
		// An empty parameter type array means only a parameterless method of that name in type
		// Sample is matched.
		IMethod element = m_Unit.getType("Sample").getMethod(method, new String[0]);
		int tries = 0;
		do {
			// Clearing the selection first makes the next setSelection a real change even when the
			// Outline already shows the method.
			m_Outline.setSelection(StructuredSelection.EMPTY);
			m_Outline.setSelection(new StructuredSelection(element));
			processEvents();
			Thread.sleep(50);
		} while (!element.equals(((IStructuredSelection) m_Outline.getSelection()).getFirstElement()) && ++tries < 100);
	}

	String tree() {
		ArrayList roots = m_View.getRoots();
		// Only the first root is rendered, in the form "shell[GridLayout, label, ...]"; no roots
		// gives "".
		return roots == null || roots.isEmpty() ? "" : DesignPageTest.tree((JavaInfo) roots.get(0));
	}

	@Test
	public void outlineMethodFillsTheTreeAndPropertiesEditTheSource() throws Exception {
		open(SAMPLE);
		choose("open");
		assertEquals("shell[GridLayout, label, text, group[FillLayout, check]]", tree());
		// Only one top-level item means the shell is the single root in the viewer.
		assertEquals(1, m_View.m_Viewer.getTree().getItemCount());
		// Index 1 is the label, because the layout comes first among the shell's children, as the
		// tree string shows.
		JavaInfo label = (JavaInfo) m_View.getRoot().getChildren().get(1);
		m_View.m_Viewer.setSelection(new StructuredSelection(label));
		processEvents();
		assertEquals(label, field(m_View.m_PropertyTable, "m_Object"));
		IProperty[] properties = (IProperty[]) field(m_View.m_PropertyTable, "m_Properties");
		for (int i = 0; i < properties.length; i++) {
			if (properties[i].getTitle().equals("text")) {
				// Every property titled "text" gets the new value, and the assertion below expects
				// it written into the source as a setText call.
				properties[i].setValue("Full name:");
			}
		}
		assertTrue(m_Unit.getBuffer().getContents().contains("label.setText(\"Full name:\");"));
		// a method without widgets leaves the tree as it was
		choose("plain");
		assertEquals("shell[GridLayout, label, text, group[FillLayout, check]]", tree());
	}

	@Test
	public void creationsThatAreNotWidgetsAreLeftOut() throws Exception {
		// This adds a Display, a Color and a Missing object before the Shell; the expected tree
		// stays the same, so none of them may appear in it.
		open(SAMPLE.replace("import org.eclipse.swt.widgets.*;\n", "import org.eclipse.swt.widgets.*;\nimport org.eclipse.swt.graphics.Color;\n")
				.replace("\t\tShell shell = new Shell();\n",
						"\t\tDisplay display = new Display();\n\t\tColor color = new Color(display, 1, 2, 3);\n"
								+ "\t\tObject missing = new Missing();\n\t\tShell shell = new Shell();\n"));
		choose("open");
		assertEquals("shell[GridLayout, label, text, group[FillLayout, check]]", tree());
	}
}
