/*
 * Tests that changing properties in the designer's model rewrites the Java source, and that the
 * AST kept by the model stays in line with the buffer after each edit. open loads SAMPLE or a
 * variant, chooses open() and keeps the root shell. set and property find a property by title,
 * then change it or read it. source and body read the compilation unit's buffer, and body cuts out
 * the method's statements. Most tests end with assertRangesMatchTheBuffer, which walks the whole
 * AST and collects every mismatch between node ranges and buffer text.
 */
package ru.teltenia.eclipse.plugins.designer.gef;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.teltenia.eclipse.plugins.designer.DesignerTestUtil.*;
import static ru.teltenia.eclipse.plugins.designer.gef.DesignPageTest.design;
import static ru.teltenia.eclipse.plugins.designer.gef.DesignPageTest.root;
import static ru.teltenia.eclipse.plugins.designer.gef.DesignPageTest.tree;

import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

import org.eclipse.jdt.core.IBuffer;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.ASTVisitor;
import org.eclipse.jdt.core.dom.Block;
import org.eclipse.jdt.core.dom.Name;
import org.eclipse.jdt.core.dom.NumberLiteral;
import org.eclipse.jdt.core.dom.StringLiteral;
import org.eclipse.swt.graphics.Image;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import ru.teltenia.eclipse.plugins.designer.gef.command.AddControlCommand;
import ru.teltenia.eclipse.plugins.designer.model.JavaInfo;
import ru.teltenia.eclipse.plugins.designer.model.widgets.ButtonInfo;
import ru.teltenia.eclipse.plugins.designer.model.widgets.CompositeInfo;
import ru.teltenia.eclipse.plugins.designer.model.widgets.ControlInfo;
import ru.teltenia.eclipse.plugins.designer.properties.PropertyException;
import ru.teltenia.eclipse.plugins.designer.properties.types.IProperty;

public class SourceEditTest {

	/**
	 * Set by open, so each test calls open before using the other helpers.
	 */
	DesignerEditor m_Designer;
	ControlInfo m_Shell;

	@AfterEach
	public void tearDown() {
		closeAll();
	}

	void open(String source) throws Exception {
		m_Designer = design("Sample.java", source, "open");
		m_Shell = root(m_Designer);
	}

	JavaInfo child(JavaInfo parent, int index) {
		// Children are in the model's order, layouts included; for SAMPLE, shell's children are
		// GridLayout, label, text and group at indexes 0 to 3.
		return (JavaInfo) parent.getChildren().get(index);
	}

	static void set(JavaInfo info, String title, Object value) throws Exception {
		// property returns null for an unknown title, so a mistyped title fails here with a
		// NullPointerException rather than an assertion.
		property(info, title).setValue(value);
	}

	static IProperty property(JavaInfo info, String title) throws Exception {
		IProperty[] properties = info.getProperties();
		for (int i = 0; i < properties.length; i++) {
			if (properties[i].getTitle().equals(title)) {
				return properties[i];
			}
		}
		return null;
	}

	String source() throws Exception {
		// Reads the compilation unit's buffer, which is what the property edits change.
		return m_Shell.getMethod().getCompilationUnit().getBuffer().getContents();
	}

	String body() throws Exception {
		String source = source();
		// "open() {\n" is 9 characters long, so the cut starts on the first statement. It ends at
		// the first "\t}\n" in the whole text, and that also matches inside the close of a nested
		// block such as "\t\t}\n", so for a body with blocks the cut stops there.
		return source.substring(source.indexOf("open() {\n") + 9, source.indexOf("\t}\n"));
	}

	/**
	 * Every name and literal of the tree that has a range stands in the buffer where its range says,
	 * and the statements of each block stand in the order of the buffer.
	 */
	void assertRangesMatchTheBuffer() throws Exception {
		// Final locals so the anonymous visitor can use them.
		final IBuffer buffer = m_Shell.getMethod().getCompilationUnit().getBuffer();
		final StringBuffer errors = new StringBuffer();
		// Starting from the root of the shell's node checks the whole compilation unit, not only
		// open().
		m_Shell.getNode().getRoot().accept(new ASTVisitor() {
			public void preVisit(ASTNode node) {
				// Nodes not yet given a position have a start of -1 and are skipped. Only names
				// and string and number literals are compared, because their toString prints their
				// source form; for example, a StringLiteral prints with its quotes and escapes.
				if (node.getStartPosition() != -1
						&& (node instanceof Name || node instanceof StringLiteral || node instanceof NumberLiteral)) {
					String text = buffer.getText(node.getStartPosition(), node.getLength());
					if (!text.equals(node.toString())) {
						errors.append(node + " stands as " + text + "\n");
					}
				}
				// Only checks that start positions rise along each block's statements; overlaps
				// and gaps go unchecked.
				List statements = node instanceof Block ? ((Block) node).statements() : Collections.EMPTY_LIST;
				for (int i = 1; i < statements.size(); i++) {
					ASTNode statement = (ASTNode) statements.get(i);
					if (statement.getStartPosition() < ((ASTNode) statements.get(i - 1)).getStartPosition()) {
						errors.append(statement + " stands before the statement it follows\n");
					}
				}
			}
		});
		// Comparing with "" shows every mismatch at once in the failure message.
		assertEquals("", errors.toString());
	}

	@Test
	public void textIsWrittenChangedEscapedAndRemoved() throws Exception {
		open(SAMPLE);
		JavaInfo label = child(m_Shell, 1);
		set(label, "text", "Full name:");
		// The new text replaces the literal in place.
		assertTrue(body().contains("\t\tlabel.setText(\"Full name:\");\n"));
		// The design page edits the same buffer, so the outer multi-page editor must turn dirty.
		assertTrue(m_Designer.getEditorInput() != null && ((ru.teltenia.eclipse.plugins.designer.editors.MultiPageEditor)
				m_Designer.getSite().getPage().getActiveEditor()).isDirty());
		set(label, "text", "say \"hi\" \\ bye");
		// The value is written as a Java literal with the quotes and the backslash escaped, and
		// reading the property back returns the unescaped string.
		assertTrue(body().contains("label.setText(\"say \\\"hi\\\" \\\\ bye\");"));
		assertEquals("say \"hi\" \\ bye", property(label, "text").getValue());
		set(label, "text", "");
		// An empty text removes the setText statement entirely, so the label's creation is
		// followed directly by text's.
		assertTrue(body().contains("\t\tLabel label = new Label(shell, SWT.NONE);\n\t\tText text"));
		assertRangesMatchTheBuffer();
	}

	@Test
	public void toolTipIsAddedAfterTheWidgetsStatementWithItsIndentation() throws Exception {
		open(SAMPLE);
		JavaInfo label = child(m_Shell, 1);
		Image before = ((ControlInfo) label).getShotImage();
		set(label, "toolTipText", "Tip");
		// The new call goes right after the statement that creates the widget, with the same
		// indentation and ahead of the existing setText. A second set changes that call instead of
		// adding another.
		assertTrue(body().contains("\t\tLabel label = new Label(shell, SWT.NONE);\n"
				+ "\t\tlabel.setToolTipText(\"Tip\");\n"
				+ "\t\tlabel.setText(\"Name:\");\n"), body());
		// After the change the control's picture is a different Image object.
		assertTrue(before != ((ControlInfo) label).getShotImage());
		set(label, "toolTipText", "Tip 2");
		assertTrue(body().contains("\t\tlabel.setToolTipText(\"Tip 2\");\n\t\tlabel.setText(\"Name:\");\n"), body());
		assertRangesMatchTheBuffer();
	}

	@Test
	public void stylesAreWrittenAsTheSecondArgument() throws Exception {
		open(SAMPLE);
		JavaInfo text = child(m_Shell, 2);
		// Styles are given as a set of lowercase names; border and flat must come out as
		// SWT.BORDER | SWT.FLAT.
		TreeSet styles = new TreeSet();
		styles.add("border");
		styles.add("flat");
		set(text, "style", styles);
		assertTrue(body().contains("new Text(shell, SWT.BORDER | SWT.FLAT);"), body());
		set(text, "style", new TreeSet());
		// An empty set writes SWT.NONE and reads back as an empty set.
		assertTrue(body().contains("new Text(shell, SWT.NONE);"), body());
		assertEquals(new TreeSet(), property(text, "style").getValue());
		// check is child 1 of group, after FillLayout, and radio must replace CHECK rather than
		// join it.
		JavaInfo check = child(child(m_Shell, 3), 1);
		styles = new TreeSet();
		styles.add("radio");
		set(check, "style", styles);
		assertTrue(body().contains("new Button(group, SWT.RADIO);"), body());
		assertRangesMatchTheBuffer();
	}

	@Test
	public void gridDataStyleIsWrittenWithItsClassAndStretchesTheControl() throws Exception {
		// The variant adds a GridData import and text.setLayoutData(new GridData()), which gives
		// text its data as child 0.
		open(SAMPLE.replace("import org.eclipse.swt.layout.GridLayout;\n",
				"import org.eclipse.swt.layout.GridData;\nimport org.eclipse.swt.layout.GridLayout;\n")
				.replace("\t\tText text = new Text(shell, SWT.BORDER);\n",
						"\t\tText text = new Text(shell, SWT.BORDER);\n\t\ttext.setLayoutData(new GridData());\n"));
		ControlInfo text = (ControlInfo) child(m_Shell, 2);
		JavaInfo data = child(text, 0);
		int width = text.getShotBounds().width;
		TreeSet styles = new TreeSet();
		styles.add("fill_horizontal");
		set(data, "style", styles);
		// GridData styles are written qualified by GridData, not SWT, and fill_horizontal must
		// widen text in the new picture. An empty set goes back to the constructor without
		// arguments.
		assertTrue(body().contains("\t\ttext.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));\n"), body());
		assertEquals(styles, property(data, "style").getValue());
		assertTrue(text.getShotBounds().width > width);
		set(data, "style", new TreeSet());
		assertTrue(body().contains("\t\ttext.setLayoutData(new GridData());\n"), body());
		assertRangesMatchTheBuffer();
	}

	@Test
	public void integerArgumentIsWrittenFromANumberAndRefusesOtherText() throws Exception {
		open(SAMPLE);
		JavaInfo text = child(m_Shell, 2);
		set(text, "textLimit", Integer.valueOf(10));
		// setTextLimit(10) is added after text's creation. A value that is not a number, such as
		// "ten", throws PropertyException, and the value still reads back as the string "10".
		assertTrue(body().contains("\t\tText text = new Text(shell, SWT.BORDER);\n\t\ttext.setTextLimit(10);\n"), body());
		assertThrows(PropertyException.class, () -> set(text, "textLimit", "ten"));
		assertEquals("10", property(text, "textLimit").getValue());
		assertRangesMatchTheBuffer();
	}

	@Test
	public void layoutFieldGetsAVariableAndTheDefaultRemovesIt() throws Exception {
		open(SAMPLE);
		JavaInfo layout = child(m_Shell, 0);
		set(layout, "numColumns", "2");
		// Setting a field of a layout created inline moves the layout into a local named from its
		// class, gridLayout, declared before setLayout with the assignment in between. Later sets
		// update that assignment. Returning both fields to their defaults, numColumns 1 and
		// makeColumnsEqualWidth false, removes the assignments but keeps the local.
		assertTrue(body().contains("\t\tGridLayout gridLayout = new GridLayout();\n"
				+ "\t\tgridLayout.numColumns = 2;\n"
				+ "\t\tshell.setLayout(gridLayout);\n"), body());
		set(layout, "makeColumnsEqualWidth", Boolean.TRUE);
		assertTrue(body().contains("\t\tgridLayout.makeColumnsEqualWidth = true;\n"), body());
		set(layout, "numColumns", "3");
		assertTrue(body().contains("\t\tgridLayout.numColumns = 3;\n"), body());
		set(layout, "numColumns", "1");
		set(layout, "makeColumnsEqualWidth", Boolean.FALSE);
		assertTrue(body().contains("\t\tGridLayout gridLayout = new GridLayout();\n\t\tshell.setLayout(gridLayout);\n"), body());
		assertRangesMatchTheBuffer();
	}

	@Test
	public void booleansAreWrittenAndTheDefaultRemoves() throws Exception {
		open(SAMPLE);
		JavaInfo label = child(m_Shell, 1);
		set(label, "visible", Boolean.FALSE);
		// false differs from the default and is written; true is the default, so setVisible is
		// removed. check.setSelection(true) is added because nothing set it before.
		assertTrue(body().contains("\t\tlabel.setVisible(false);\n"), body());
		set(label, "visible", Boolean.TRUE);
		assertTrue(!body().contains("setVisible"), body());
		JavaInfo check = child(child(m_Shell, 3), 1);
		set(check, "selection", Boolean.TRUE);
		assertTrue(body().contains("\t\tcheck.setSelection(true);\n"), body());
		assertRangesMatchTheBuffer();
	}

	@Test
	public void paletteAddsAControlAfterTheParentsLastChild() throws Exception {
		open(SAMPLE);
		CompositeInfo group = (CompositeInfo) child(m_Shell, 3);
		// Runs the add command directly, without GEF. The new button is written after check, the
		// group's last child, without a variable, and it shows in the tree titled by its class.
		AddControlCommand command = new AddControlCommand();
		command.setParent(group);
		command.setControl(new ButtonInfo());
		command.execute();
		assertTrue(body().contains("\t\tButton check = new Button(group, SWT.CHECK);\n"
				+ "\t\tnew Button(group, SWT.NONE);\n"), body());
		// Events are drained so the canvas has an edit part for the new child before it is looked
		// up.
		processEvents();
		assertEquals("group[FillLayout, check, Button]", tree(group));
		assertNotNull(m_Designer.getGraphicalViewer().getEditPartRegistry().get(child(group, 2)));
		// a property of the new button names a variable that is not taken yet
		set(child(group, 2), "text", "More");
		// Setting a property makes the new button a local, and the name button is free, so it
		// takes that name.
		assertTrue(body().contains("\t\tButton button = new Button(group, SWT.NONE);\n\t\tbutton.setText(\"More\");\n"), body());
		assertRangesMatchTheBuffer();
	}

	@Test
	public void aParentWithoutVariableGetsOneNotTaken() throws Exception {
		// The group is created without a variable, and the lines that used it become an int local
		// named group, so the name group is taken.
		open(SAMPLE.replace("\t\tGroup group = new Group(shell, SWT.NONE);\n", "\t\tnew Group(shell, SWT.NONE);\n")
				.replace("\t\tgroup.setText(\"Options\");\n\t\tgroup.setLayout(new FillLayout());\n\t\tButton check = new Button(group, SWT.CHECK);\n\t\tcheck.setText(\"Remember\");\n",
						"\t\tint group = 0;\n"));
		CompositeInfo group = (CompositeInfo) child(m_Shell, 3);
		AddControlCommand command = new AddControlCommand();
		command.setParent(group);
		command.setControl(new ButtonInfo());
		command.execute();
		// The parent first gets a variable, group_1 because group is taken, and the new button is
		// created on it.
		assertTrue(body().contains("\t\tGroup group_1 = new Group(shell, SWT.NONE);\n\t\tnew Button(group_1, SWT.NONE);\n"), body());
		assertRangesMatchTheBuffer();
	}

	@Test
	public void sortPropertiesReordersTheStatements() throws Exception {
		// a call without receiver and assignments to a local and a field stay where they are
		open(SAMPLE.replace("\t\tlabel.setText(\"Name:\");\n", "")
				.replace("\t\tText text", "\t\tlabel.setText(\"Name:\");\n\t\tText text")
				.replace("FillLayout", "RowLayout")
				.replace("\t\tButton check", "\t\tint count;\n\t\tcount = 1;\n\t\tthis.count = count;\n\t\tplain();\n\t\tButton check")
				.replace("\tpublic int plain", "\tint count;\n\tpublic int plain"));
		// The sort action is a static field of DesignerEditor, and it must be enabled once a
		// method is shown.
		assertTrue(DesignerEditor.m_SortPropertiesAction.isEnabled());
		DesignerEditor.m_SortPropertiesAction.run();
		// Sorting moves shell's setLayout ahead of its setText. The creation statements and
		// label's setText must stay in their order, and the receiverless call and the assignments
		// to the local and the field must keep their place.
		assertTrue(body().startsWith("\t\tShell shell = new Shell();\n"
				+ "\t\tshell.setLayout(new GridLayout());\n"
				+ "\t\tshell.setText(\"Sample\");\n"
				+ "\t\tLabel label = new Label(shell, SWT.NONE);\n"
				+ "\t\tlabel.setText(\"Name:\");\n"
				+ "\t\tText text = new Text(shell, SWT.BORDER);\n"), body());
		assertTrue(body().contains("\t\tint count;\n\t\tcount = 1;\n\t\tthis.count = count;\n\t\tplain();\n"), body());
	}
}
