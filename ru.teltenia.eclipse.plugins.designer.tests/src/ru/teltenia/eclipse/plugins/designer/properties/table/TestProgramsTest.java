/*
 * Exercises the property table directly on a TestComponent, and TestShot.makeShot, without any
 * editor. Each test creates its own Shell, and tearDown disposes it. The table test paints the
 * table, steps the focus through every row, expands a composite property, edits values through a
 * row's text editor, and checks how the cursor and the font are handled.
 */
package ru.teltenia.eclipse.plugins.designer.properties.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.teltenia.eclipse.plugins.designer.DesignerTestUtil.call;
import static ru.teltenia.eclipse.plugins.designer.DesignerTestUtil.field;
import static ru.teltenia.eclipse.plugins.designer.DesignerTestUtil.processEvents;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import ru.teltenia.eclipse.plugins.designer.gef.DesignPageTest;
import ru.teltenia.eclipse.plugins.designer.properties.types.BeanProperty;
import ru.teltenia.eclipse.plugins.designer.properties.types.FieldProperty;
import ru.teltenia.eclipse.plugins.designer.properties.types.IProperty;
import ru.teltenia.eclipse.plugins.designer.test.TestShot;

/**
 * The two programs: TestProperties' table over a TestComponent, and TestShot's makeShot.
 */
public class TestProgramsTest {

	/**
	 * Set by each test; disposing it after the test also disposes the widgets it holds.
	 */
	Shell m_Shell;

	@AfterEach
	public void tearDown() {
		m_Shell.dispose();
	}

	@Test
	public void tablePaintsEveryRowAndEditsReachTheComponent() throws Exception {
		TestComponent component = new TestComponent();
		IProperty[] properties = new IProperty[] {new BeanProperty(component, "text"),
				new BeanProperty(component, "value"),
				new BeanProperty(component, "rect"),
				new FieldProperty(component, "m_PublicValue"),
				new FieldProperty(component, "m_BooleanValue"),
				new FieldProperty(component, "style")};
		m_Shell = new Shell();
		m_Shell.setLayout(new FillLayout());
		m_Shell.setSize(300, 200);
		PropertyTable table = new PropertyTable(m_Shell, SWT.BORDER);
		// init binds the six properties, one row each, so getRowCount is 6 before any expansion.
		table.init(component, properties);
		m_Shell.open();
		processEvents();
		// print draws the table into an image of the table's size; more than two colours shows
		// that rows were drawn.
		Image image = new Image(Display.getCurrent(), table.getSize().x, table.getSize().y);
		GC gc = new GC(image);
		table.print(gc);
		gc.dispose();
		assertTrue(DesignPageTest.colours(image) > 2);
		assertEquals(6, call(table, "getRowCount"));
		for (int row = 0; row < 6; row++) {
			// Moving the focus through each row in turn ends on style, the last row, whose active
			// editor shows the set as "[border,left]".
			call(table, "setFocusRow", row);
			processEvents();
		}
		assertEquals("[border,left]", table.m_ActiveEditor.getText());
		// rect expands into x, y, width, height
		table.expand(properties[2]);
		// Expanding rect adds four rows, so 6 plus 4 gives 10.
		assertEquals(10, call(table, "getRowCount"));
		editText(table, 0, "typed");
		assertEquals("typed", component.getText());
		// 12 is stored; "not a number" must then leave the value at 12.
		editText(table, 1, "12");
		editText(table, 1, "not a number");
		assertEquals(12, component.getValue());
		// moving along the separator shows the display's resize cursor; the table's font goes with the table
		Event move = new Event();
		move.widget = table;
		// An x equal to m_Offset puts the pointer on the column separator. The second move must
		// keep the very same Cursor object.
		move.x = table.m_Offset;
		table.handleMouseMove(new MouseEvent(move));
		Cursor cursor = table.getCursor();
		table.handleMouseMove(new MouseEvent(move));
		assertSame(cursor, table.getCursor());
		Font font = table.getFont();
		// Disposing the table must dispose its font as well.
		table.dispose();
		assertTrue(font.isDisposed());
	}

	/** Types the text into the text editor of the row and leaves the row. */
	static void editText(PropertyTable table, int row, String text) throws Exception {
		// setFocusRow opens the row's editor. Its private m_Text is reached through field, and
		// hideEditor must pass the typed text on to the component.
		call(table, "setFocusRow", row);
		Text editor = (Text) field(table.m_ActiveEditor, "m_Text");
		editor.setText(text);
		table.hideEditor();
	}

	@Test
	public void makeShotOfATextField() throws Exception {
		m_Shell = new Shell();
		m_Shell.setLayout(new FillLayout());
		Text text = new Text(m_Shell, SWT.BORDER);
		text.setText("111111111");
		m_Shell.setSize(200, 60);
		m_Shell.open();
		processEvents();
		Image image = TestShot.makeShot(text, 1);
		// The shot must have the size of the text control itself and show more than two colours.
		assertEquals(new Rectangle(0, 0, text.getSize().x, text.getSize().y), image.getBounds());
		assertTrue(DesignPageTest.colours(image) > 2);
	}
}
