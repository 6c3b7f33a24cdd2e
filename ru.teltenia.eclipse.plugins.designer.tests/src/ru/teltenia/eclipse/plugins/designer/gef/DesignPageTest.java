/*
 * Tests the Design page: the list of methods that create widgets, the widget tree of the chosen
 * method, the pictures taken of the widgets, selection kept in step between canvas and tree, the
 * context menu, resizing with undo, and the area of a dialog. design opens a file, switches to
 * page 1 and selects a method, draining events after each step. The other helpers read the
 * resulting model through the designer's fields. tree and colours turn the model and its images
 * into values that plain assertions can compare.
 */
package ru.teltenia.eclipse.plugins.designer.gef;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.teltenia.eclipse.plugins.designer.DesignerTestUtil.*;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import org.eclipse.gef.ContextMenuProvider;
import org.eclipse.gef.EditDomain;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import ru.teltenia.eclipse.plugins.designer.editors.MultiPageEditor;
import ru.teltenia.eclipse.plugins.designer.model.JavaInfo;
import ru.teltenia.eclipse.plugins.designer.model.widgets.ControlInfo;

public class DesignPageTest {

	/**
	 * A TitleAreaDialog subclass whose createDialogArea takes its Composite from super and adds
	 * one button. The tests expect area as the root with button inside it.
	 */
	static final String DIALOG = "import org.eclipse.jface.dialogs.TitleAreaDialog;\n"
			+ "import org.eclipse.swt.SWT;\n"
			+ "import org.eclipse.swt.widgets.*;\n"
			+ "\n"
			+ "public class SampleDialog extends TitleAreaDialog {\n"
			+ "\tpublic SampleDialog(Shell shell) {\n"
			+ "\t\tsuper(shell);\n"
			+ "\t}\n"
			+ "\n"
			+ "\tprotected Control createDialogArea(Composite parent) {\n"
			+ "\t\tComposite area = (Composite) super.createDialogArea(parent);\n"
			+ "\t\tButton button = new Button(area, SWT.PUSH);\n"
			+ "\t\tbutton.setText(\"Press\");\n"
			+ "\t\treturn area;\n"
			+ "\t}\n"
			+ "}\n";

	@AfterEach
	public void tearDown() {
		closeAll();
	}

	/**
	 * Opens the source with the designer, switches to "Design" and chooses the method.
	 */
	static DesignerEditor design(String name, String source, String method) throws Exception {
		// Each call makes a new project, because createProject numbers them, so several designs in
		// one test do not collide on the file name.
		MultiPageEditor editor = openDesigner(createFile(createProject(), name, source));
		// setActivePage is protected in the multi-page editor, hence call. Events are drained so
		// that the Design page is built before the method list is read.
		call(editor, "setActivePage", 1);
		processEvents();
		DesignerEditor designer = (DesignerEditor) call(editor, "getEditor", 1);
		// The tests then read the widget tree for the method selected here. findMethod gives null
		// when no method has that name.
		designer.m_MethodsViewer.setSelection(new StructuredSelection(findMethod(designer, method)));
		processEvents();
		return designer;
	}

	static MethodDeclaration findMethod(DesignerEditor designer, String name) {
		// The map's keys are the methods the designer kept. Matching uses the simple name, so
		// among overloads the first one the iterator reaches wins.
		for (Iterator i = designer.m_MethodToRootsMap.keySet().iterator(); i.hasNext();) {
			MethodDeclaration method = (MethodDeclaration) i.next();
			if (method.getName().getIdentifier().equals(name)) {
				return method;
			}
		}
		return null;
	}

	/**
	 * @return the tree as text: "title[child, child[...]]"
	 */
	public static String tree(JavaInfo info) {
		// Recursion: a leaf gives its title alone, and any other node appends its children's texts
		// through ArrayList.toString. For example, a group with FillLayout and check gives
		// group[FillLayout, check].
		String result = info.getTreeTitle();
		if (info.getChildren().isEmpty()) {
			return result;
		}
		ArrayList children = new ArrayList();
		for (Iterator i = info.getChildren().iterator(); i.hasNext();) {
			children.add(tree((JavaInfo) i.next()));
		}
		return result + children;
	}

	static ControlInfo root(DesignerEditor designer) {
		// The widgets viewer's input is the list of root infos for the chosen method; most tests
		// need only the first.
		return (ControlInfo) ((ArrayList) designer.m_WidgetsViewer.getInput()).get(0);
	}

	public static int colours(Image image) {
		ImageData data = image.getImageData();
		// Collects the raw pixel value of every pixel. A blank image gives 1, so the tests use > 1
		// or > 2 to show that something was drawn.
		HashSet colours = new HashSet();
		for (int x = 0; x < data.width; x++) {
			for (int y = 0; y < data.height; y++) {
				colours.add(data.getPixel(x, y));
			}
		}
		return colours.size();
	}

	@Test
	public void methodsWithWidgetsAndTheTreeOfTheChosenOne() throws Exception {
		DesignerEditor designer = design("Sample.java", SAMPLE, "open");
		// Only open() creates widgets in SAMPLE, so plain() is not listed.
		assertEquals(1, designer.m_MethodsViewer.getList().getItemCount());
		assertEquals("open", designer.m_MethodsViewer.getList().getItem(0));
		// The brackets around tree's result let the whole root be compared in list form; layouts
		// appear as children next to controls.
		assertEquals("[shell[GridLayout, label, text, group[FillLayout, check]]]",
				"[" + tree(root(designer)) + "]");
		TreeItem shellItem = designer.m_WidgetsViewer.getTree().getItem(0);
		assertEquals("shell", shellItem.getText());
		assertNotNull(shellItem.getImage());
		// The four tree items under shell are GridLayout, label, text and group.
		assertEquals(4, shellItem.getItemCount());
		// an abstract method has no body, a class off the classpath no binding: both are passed over
		designer = design("Sample.java", SAMPLE.replace("public class", "public abstract class")
				.replace("\tpublic int plain", "\tpublic abstract void later();\n\tpublic int plain")
				.replace("\t\tText text", "\t\tObject missing = new Missing();\n\t\tText text"), "open");
		// Still one method is listed, and the tree equals the unmodified one, so neither addition
		// left a trace.
		assertEquals(1, designer.m_MethodsViewer.getList().getItemCount());
		assertEquals("shell[GridLayout, label, text, group[FillLayout, check]]", tree(root(designer)));
	}

	@Test
	public void pictureOfTheShellWithItsChildrenInside() throws Exception {
		ControlInfo shell = root(design("Sample.java", SAMPLE, "open"));
		Image image = shell.getShotImage();
		// SAMPLE sets no size, and the shot comes out 500 by 375; the resize test later checks
		// that undo returns to this size.
		assertEquals(new Rectangle(0, 0, 500, 375), image.getBounds());
		assertTrue(colours(image) > 2);
		Rectangle shellBounds = shell.getShotBounds();
		// Index 3 is the group, after GridLayout, label and text.
		ControlInfo group = (ControlInfo) shell.getChildren().get(3);
		Rectangle groupBounds = group.getShotBounds();
		// Group bounds are relative to the shell's picture; the group must lie below the shell's
		// top edge and end above its bottom.
		assertTrue(groupBounds.x >= 0 && groupBounds.y > 0 && groupBounds.y + groupBounds.height < shellBounds.height);
		// The group's own picture is as wide as the bounds it takes within the shell's picture.
		assertEquals(groupBounds.width, group.getShotImage().getBounds().width);
		assertTrue(colours(group.getShotImage()) > 1);
	}

	@Test
	public void selectionFollowsBetweenCanvasAndTree() throws Exception {
		DesignerEditor designer = design("Sample.java", SAMPLE, "open");
		ControlInfo shell = root(designer);
		ControlInfo label = (ControlInfo) shell.getChildren().get(1);
		// The edit part registry maps each model info to its edit part. A canvas selection must
		// show up in the tree, and a tree selection must select the matching part on the canvas.
		EditPart labelPart = (EditPart) designer.getGraphicalViewer().getEditPartRegistry().get(label);
		designer.getGraphicalViewer().select(labelPart);
		processEvents();
		assertSame(label, ((IStructuredSelection) designer.m_WidgetsViewer.getSelection()).getFirstElement());

		ControlInfo text = (ControlInfo) shell.getChildren().get(2);
		designer.m_WidgetsViewer.setSelection(new StructuredSelection(text));
		processEvents();
		EditPart textPart = (EditPart) designer.getGraphicalViewer().getEditPartRegistry().get(text);
		assertSame(textPart, designer.getGraphicalViewer().getSelectedEditParts().get(0));
	}

	@Test
	public void contextMenuOffersDeleteForASelectedControlAndSave() throws Exception {
		DesignerEditor designer = design("Sample.java", SAMPLE, "open");
		GraphicalViewer viewer = designer.getGraphicalViewer();
		viewer.select((EditPart) viewer.getEditPartRegistry().get(root(designer).getChildren().get(1)));
		processEvents();
		ContextMenuProvider menu = (ContextMenuProvider) viewer.getContextMenu();
		// removeAll followed by buildContextMenu fills the menu for the current selection, as it
		// would be filled before showing, without opening it.
		menu.removeAll();
		menu.buildContextMenu(menu);
		assertNotNull(menu.find(ActionFactory.DELETE.getId()));
		assertNotNull(menu.find(ActionFactory.SAVE.getId()));
	}

	@Test
	public void resizingTheTopControlWithItsHandleAndUndo() throws Exception {
		// a window large enough to show the whole shell on the canvas, handles included
		PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell().setSize(1600, 1100);
		DesignerEditor designer = design("Sample.java", SAMPLE, "open");
		ControlInfo shell = root(designer);
		GraphicalViewer viewer = designer.getGraphicalViewer();
		GraphicalEditPart shellPart = (GraphicalEditPart) viewer.getEditPartRegistry().get(shell);
		viewer.select(shellPart);
		processEvents();
		// the mouse drags the handle at the bottom right corner by (100, 50), as the canvas hands it to GEF
		org.eclipse.draw2d.geometry.Rectangle bounds = shellPart.getFigure().getBounds().getCopy();
		shellPart.getFigure().translateToAbsolute(bounds);
		// right() and bottom() are one past the last pixel, so subtracting 1 puts the point on the
		// corner's last pixel.
		int x = bounds.right() - 1;
		int y = bounds.bottom() - 1;
		EditDomain domain = viewer.getEditDomain();
		// mouseMove lets GEF find what lies under the point before the press. Ten drag steps of
		// (10, 5) then move it by (100, 50) in total, and mouseUp at that end point finishes the
		// drag.
		domain.mouseMove(mouse(viewer, x, y, 0), viewer);
		domain.mouseDown(mouse(viewer, x, y, 0), viewer);
		for (int step = 1; step <= 10; step++) {
			// BUTTON1 in the state mask marks the left button as held during each drag.
			domain.mouseDrag(mouse(viewer, x + 10 * step, y + 5 * step, SWT.BUTTON1), viewer);
		}
		domain.mouseUp(mouse(viewer, x + 100, y + 50, SWT.BUTTON1), viewer);
		processEvents();
		// 500 by 375 grows by (100, 50) to 600 by 425. Undo on the edit domain's command stack
		// must restore 500 by 375.
		assertEquals(new Rectangle(0, 0, 600, 425), shell.getShotImage().getBounds());
		assertEquals(600, shellPart.getFigure().getBounds().width);
		domain.getCommandStack().undo();
		assertEquals(new Rectangle(0, 0, 500, 375), shell.getShotImage().getBounds());
	}

	static MouseEvent mouse(GraphicalViewer viewer, int x, int y, int stateMask) {
		// Builds the event the canvas would hand to GEF: the viewer's control as widget, button 1
		// and the given state mask. The new MouseEvent takes its fields from this event.
		Event event = new Event();
		event.widget = viewer.getControl();
		event.display = Display.getCurrent();
		event.x = x;
		event.y = y;
		event.button = 1;
		event.stateMask = stateMask;
		return new MouseEvent(event);
	}

	@Test
	public void parentsOfControlsLayoutsAndLayoutDataInNestedBlocks() throws Exception {
		// The replaces widen the layout import to a wildcard and prepend a second root, top. Its
		// button, data and inner sit in a nested block, and outside follows the block. The
		// expected tree keeps them all under top, with data under button through setLayoutData.
		DesignerEditor designer = design("Sample.java", SAMPLE.replace("import org.eclipse.swt.layout.GridLayout;\n",
				"import org.eclipse.swt.layout.*;\n").replace("\tpublic void open() {\n",
				"\tpublic void open() {\n"
				+ "\t\tDisplay display = new Display();\n"
				+ "\t\tShell top = new Shell(display);\n"
				+ "\t\ttop.setLayout(new GridLayout());\n"
				+ "\t\t{\n"
				+ "\t\t\tButton button = new Button(top, SWT.PUSH);\n"
				+ "\t\t\tGridData data = new GridData(GridData.FILL_BOTH);\n"
				+ "\t\t\tbutton.setLayoutData(data);\n"
				+ "\t\t\tComposite inner = new Composite(top, SWT.NONE);\n"
				+ "\t\t\tinner.setLayout(new RowLayout());\n"
				+ "\t\t}\n"
				+ "\t\tLabel outside = new Label(top, SWT.NONE);\n"), "open");
		// top comes first among the roots because it is created before shell.
		ArrayList roots = (ArrayList) designer.m_WidgetsViewer.getInput();
		assertEquals("top[GridLayout, button[data], inner[RowLayout], outside]", tree((JavaInfo) roots.get(0)));
	}

	@Test
	public void dialogAreaIsARootWithItsWidgets() throws Exception {
		DesignerEditor designer = design("SampleDialog.java", DIALOG, "createDialogArea");
		ControlInfo area = root(designer);
		// area comes from super.createDialogArea rather than from new, yet it is the root and
		// holds button; its picture must show more than one colour.
		assertEquals("area[button]", tree(area));
		assertTrue(colours(area.getShotImage()) > 1);
	}
}
