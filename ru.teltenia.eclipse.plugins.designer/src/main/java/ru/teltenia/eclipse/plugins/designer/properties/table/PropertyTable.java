/*
 * Draws a scrollable two-column grid of property titles and values, where complex properties
 * expand into indented child rows, and places one editor over the value column of the focused row.
 * The visible row list is rebuilt on each query by walking the top-level properties depth-first
 * and descending only into expanded complex ones, so row numbers shift whenever expansion changes.
 * Editors come from a factory and are cached per property, as are the child arrays of complex
 * editors. Mouse, key and scroll-bar events change the focus row, top row or column divider, then
 * reposition the editor and redraw. Until init supplies properties, painting only clears the
 * background.
 */
package ru.teltenia.eclipse.plugins.designer.properties.table;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

import ru.teltenia.eclipse.plugins.designer.DesignerPlugin;
import ru.teltenia.eclipse.plugins.designer.SWTX;
import ru.teltenia.eclipse.plugins.designer.properties.PropertyException;
import ru.teltenia.eclipse.plugins.designer.properties.editors.IComplexPropertyEditor;
import ru.teltenia.eclipse.plugins.designer.properties.editors.IPropertyEditor;
import ru.teltenia.eclipse.plugins.designer.properties.editors.PropertyEditorFactory;
import ru.teltenia.eclipse.plugins.designer.properties.types.IProperty;

/**
 * Property table component
 */
public class PropertyTable extends Composite {

	static final int SEPARATOR_WIDTH = 2;
	static final int MARGIN = 2;
	/**
	 * Horizontal indent per nesting level in pixels; the gutter left of each title is (level + 1)
	 * of these wide, and its last slot holds the plus or minus image.
	 */
	static final int LEVEL_OFFSET = 13;
	
	/**
	 * Shared by every table and drawn once at class load with the current thread's display.
	 */
	static Image m_PlusImage;
	static Image m_MinusImage;
	
	static {
		createStaticImages();
	}
	
	Object m_Object;
	IProperty[] m_Properties;
	/**
	 * Both caches are keyed by property and have no removal path, so entries survive init.
	 */
	HashMap m_PropertyToEditorMap = new HashMap(); 
	HashMap m_PropertyToSubPropertiesMap = new HashMap(); 
	/**
	 * Holds the complex properties whose children are shown; init clears it.
	 */
	HashSet m_ExpandedProperties = new HashSet();
	int m_RowHeight;
	/**
	 * X position of the divider between the title and value columns; adjustOffset clamps it.
	 */
	int m_Offset = 145;
	/**
	 * Index of the first visible row, kept equal to the vertical scroll bar selection.
	 */
	int m_TopRow = 0;
	/**
	 * -1 means no focused row, which makes showEditor do nothing.
	 */
	int m_FocusRow = -1;
	boolean m_Resizing;
	/**
	 * True while showEditor runs, so the focus loss caused by activating an editor does not hide
	 * that editor at once.
	 */
	boolean m_InShowEditor = false;
	
	IPropertyEditor m_ActiveEditor;
	Color m_LineColor;
	Color m_TextColor;
	Color m_ValueColor;	
	Color m_BlackColor;
	Color m_WhiteColor;
	
	public PropertyTable(Composite parent, int style) {
		// The style argument is not used; these flags are fixed, and NO_BACKGROUND leaves doPaint
		// to fill every pixel itself.
		super(parent, SWT.NO_BACKGROUND | SWT.BORDER | SWT.V_SCROLL);
		addControlListener(new ControlAdapter()	{
			public void controlResized(ControlEvent e) {
				adjustOffset();
			}
		});
	    addFocusListener(new FocusListener(){
	        
	        public void focusGained(FocusEvent arg0) {
	        }
	        
	        public void focusLost(FocusEvent arg0) {
	        	try {
	        		if (!m_InShowEditor) {
		        		hideEditor();
	        		}
	            }
	            catch (PropertyException ex) {
	                DesignerPlugin.log(ex);
	            }
	        }
	    });
	  	addPaintListener(new PaintListener() {
	  		public void paintControl(PaintEvent e) {
	  			doPaint(e);
	  		}
	    	});
	  	addKeyListener(new KeyAdapter() {
	  		public void keyPressed(KeyEvent e)	{
	  			handleKeyPressed(e);			
	  		}
	  	});	  	
	  	addMouseListener(new MouseAdapter() {
	  		public void mouseDown(MouseEvent e)	{
	  			handleMouseDown(e);
	  		}
	  		public void mouseUp(MouseEvent e) {
	  			handleMouseUp(e);
	  		}
	  		public void mouseDoubleClick(MouseEvent e) {
	  			handleMouseDoubleClick(e);
	  		}
	  	});
	  	addMouseMoveListener(new MouseMoveListener() {
	  		public void mouseMove(MouseEvent e) {
	  			handleMouseMove(e);
	  		}
	  	});
	  	// Scrolling moves the top row, so the editor is moved to the focused row's new y before
	  	// the redraw.
	  	getVerticalBar().addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				m_TopRow = getVerticalBar().getSelection();
				try {
					setEditorBounds();
				}
				catch (PropertyException ex) {
					ex.printStackTrace();
				}
				redraw();
			}
	  	});
	  	// The table owns this font and disposes it together with itself.
	  	final Font font = new Font(Display.getCurrent(), "Microsoft Sans Serif", 8, SWT.NORMAL);
	  	setFont(font);
	  	addDisposeListener(new DisposeListener() {
	  		public void widgetDisposed(DisposeEvent e) {
	  			font.dispose();
	  		}
	  	});
	  	m_LineColor = Display.getCurrent().getSystemColor(SWT.COLOR_DARK_GRAY);
	  	m_TextColor = Display.getCurrent().getSystemColor(SWT.COLOR_BLACK);
	  	m_ValueColor = Display.getCurrent().getSystemColor(SWT.COLOR_DARK_BLUE);
	  	m_BlackColor = Display.getCurrent().getSystemColor(SWT.COLOR_BLACK);
	  	m_WhiteColor = Display.getCurrent().getSystemColor(SWT.COLOR_WHITE);
	}

	/**
	 * Draws 9 by 9 boxed icons; each GC is disposed once drawing is done.
	 */
	private static void createStaticImages() {
		m_PlusImage = new Image(Display.getCurrent(), 9, 9);
		GC plusGc = new GC(m_PlusImage);
		plusGc.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
		plusGc.fillRectangle(0, 0, 9, 9);
		plusGc.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_BLACK));
		plusGc.drawRectangle(0, 0, 8, 8);
		plusGc.drawLine(4, 2, 4, 6);
		plusGc.drawLine(2, 4, 6, 4);
		plusGc.dispose();
		
		m_MinusImage = new Image(Display.getCurrent(), 9, 9);
		GC minusGc = new GC(m_MinusImage);
		minusGc.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
		minusGc.fillRectangle(0, 0, 9, 9);
		minusGc.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_BLACK));
		minusGc.drawRectangle(0, 0, 8, 8);
		minusGc.drawLine(2, 4, 6, 4);		
		minusGc.dispose();
	}
	
	/**
	 * Arrow keys move one row and page keys move by the number of whole rows that fit in the
	 * client area.
	 */
	public void handleKeyPressed(KeyEvent e) {
		try {
			Rectangle r = getClientArea();
			int row = m_FocusRow;
			
			if (e.keyCode == SWT.ARROW_UP) {
				row -= 1;
			}
			if (e.keyCode == SWT.ARROW_DOWN) {
				row += 1;
			}
			if (e.keyCode == SWT.PAGE_UP) {
				row -= r.height / m_RowHeight;
			}			
			if (e.keyCode == SWT.PAGE_DOWN) {
				row += r.height / m_RowHeight;
			}			
			// Moving past either end wraps: with 10 rows and 5 per page, PAGE_UP from row 2 gives
			// -3, which becomes row 9.
			if (row < 0) {
				row = getRowCount() - 1;
			}
			if (row >= getRowCount()) {
				row = 0;
			}
			
			if (row < 0) {
				row = 0;
			}
			if (row >= getRowCount()) {
				row = getRowCount() - 1;
			}
			
			// Shift the top row just enough that the target row lies fully inside the client area.
			while (getRowY(row) < 0) {
				m_TopRow--;
			}
			while (getRowY(row) + m_RowHeight > r.height) {
				m_TopRow++;
			}
			// The top row is already updated, so setFocusRow places the editor at the row's new
			// position.
			redraw();
			setFocusRow(row);
		}
		catch (PropertyException ex) {
			DesignerPlugin.log(ex);
		}
	}

	void handleMouseDown(MouseEvent e) {
		// A press within a pixel of the divider starts a column drag instead of selecting a row.
		if (isResizePosition(e.x)) {
			m_Resizing = true;
			return;
		}
		
		try {
			int row = getRowFromPosition(e);
			if (row < 0 || row >= getRowCount()) {
				return;
			}
			IProperty property = getRowProperty(row);
			// Level is 0 for top-level rows; for level 1 the toggle hit zone is x from 15 to 23,
			// centred on 13 + 13/2 = 19.
			int level = getPropertyLevel(property);
			// click on the plus/minus image toggles the property
			if (Math.abs(e.x - level * LEVEL_OFFSET - LEVEL_OFFSET / 2) < 5) {
				expandOrCollapse(property);
				redraw();
			}
			// A click anywhere in the row focuses it, including after a toggle.
			setFocusRow(row);
		}
		catch (PropertyException ex) {
			DesignerPlugin.log(ex);
		}
	}

	void handleMouseUp(MouseEvent e) {
		if (m_Resizing) {
			m_Resizing = false;
		}
	}

	/**
	 * Double-clicking in the title column toggles expansion; errors are dropped.
	 */
	void handleMouseDoubleClick(MouseEvent e) {
		if (e.x < m_Offset) {
			int row = getRowFromPosition(e);
			try {
				if (row < 0 || row >= getRowCount()) {
					return;
				}
				IProperty property = getRowProperty(row);
				expandOrCollapse(property);
				redraw();
			}
			catch (PropertyException ex) {
			}
		}
	}

	/**
	 * While dragging, the divider follows the mouse within adjustOffset's limits; otherwise the
	 * cursor shows a resize arrow near the divider.
	 */
	void handleMouseMove(MouseEvent e) {
		// resizing
		if (m_Resizing) {
			m_Offset = e.x;
			adjustOffset();
		}
		else if (isResizePosition(e.x)) {
			setCursor(getDisplay().getSystemCursor(SWT.CURSOR_SIZEWE));
		}
		else {
			setCursor(null);
		}
	}

	/**
	 * Keeps at least 75 pixels on each side of the divider; when the client area is narrower than
	 * 150 the right rule wins, so width 120 gives 45.
	 */
	void adjustOffset() {
		Rectangle r = getClientArea();
		if (m_Offset < 75) {
			m_Offset = 75;
		}
		if (r.width - m_Offset < 75) {
			m_Offset = r.width - 75;
		}
		try {
			setEditorBounds();
		}
		catch (PropertyException e) {
		}
		redraw();
	}

	/**
	 * Example: divider 145, width 300, row height 16, top row 0, focus row 3 gives an editor at x
	 * 147, y 49, width 155, height 14.
	 */
	void setEditorBounds() throws PropertyException {
		if (m_ActiveEditor == null) {
			return;
		}
		Rectangle r = getClientArea();
		m_ActiveEditor.show(new Rectangle(m_Offset + MARGIN, 
										  getRowY(m_FocusRow) + 1, 
										  r.width - m_Offset - MARGIN - SEPARATOR_WIDTH + 2, 
										  m_RowHeight - 2 + 1 - 1));		
	}
	
	/**
	 * Resets expansion and focus to the first row; it does not touch the editor caches or the top
	 * row.
	 */
	public void init(Object obj, IProperty[] properties) {
		m_Object = obj;
		m_Properties = properties;
		m_ExpandedProperties.clear();
		m_FocusRow = 0;
		redraw();
	}

	/**
	 * Refocusing the row whose editor is already shown does nothing; otherwise the old editor is
	 * deactivated before the new one is activated.
	 */
	private void setFocusRow(int row) throws PropertyException {
		if (m_FocusRow == row && m_ActiveEditor != null) {
			return;
		}
		
		m_FocusRow = row;

		hideEditor();
		showEditor();
	}

	/**
	 * The flag is reset in finally, even when activation throws.
	 */
	void showEditor() throws PropertyException {
		if (m_FocusRow == -1) {
			return;
		}
		m_InShowEditor = true;
		try {
			IProperty property = getRowProperty(m_FocusRow);
			m_ActiveEditor = getEditor(property);
			m_ActiveEditor.activate(this);
			setEditorBounds();
		}
		finally {
			m_InShowEditor = false;
		}
	}
	
	public void hideEditor() throws PropertyException {
		if (m_ActiveEditor != null) {
			m_ActiveEditor.deactivate();
			m_ActiveEditor = null;
		}		
	}

	/**
	 * True for x from one pixel left to one pixel right of the divider.
	 */
	private boolean isResizePosition(int x) {
		if (Math.abs(x - m_Offset) < 2) {
			return true;
		}
		return false;
	}

	private void expandOrCollapse(IProperty property) {
		if (isExpanded(property)) {
			collapse(property);
		}				
		else {
			expand(property);
		}
	}
	
	/**
	 * Only changes the expansion set; row indices after this property shift on the next query.
	 */
	public void expand(IProperty property) {
		m_ExpandedProperties.add(property);
		redraw();
	}
	
	public void collapse(IProperty property) {
		m_ExpandedProperties.remove(property);
		redraw();
	}
	
	public boolean isExpanded(IProperty property) {
		return m_ExpandedProperties.contains(property);
	}
	
	/**
	 * Row count, index and lookup each flatten the whole visible tree again; getRowProperty throws
	 * for a row outside the list.
	 */
	private int getRowCount() throws PropertyException {
		ArrayList list = new ArrayList();
		collectProperties(m_Properties, list);
		return list.size();
	}
	
	private int getPropertyRow(IProperty property) throws PropertyException {
		ArrayList list = new ArrayList();
		collectProperties(m_Properties, list);
		return list.indexOf(property);
	}
	
	private IProperty getRowProperty(int row) throws PropertyException {
		ArrayList list = new ArrayList();
		collectProperties(m_Properties, list);
		return (IProperty)list.get(row);
	}
			
	/**
	 * Depth-first with each parent before its children: expanded A with children a1 and a2
	 * followed by B yields A, a1, a2, B; a null array adds nothing.
	 */
	private void collectProperties(IProperty[] properties, ArrayList list) throws PropertyException {
		if (properties == null) {
			return;
		}
		for(int i = 0; i < properties.length; i++) {
			IProperty property = properties[i];
			list.add(property);
			if (isComplexProperty(property) && isExpanded(property)) {
				collectProperties(getSubProperties(property), list);
			}
		}
	}
	
	/**
	 * Called only for properties whose editor is complex, so the cast holds; caching keeps the
	 * same child objects across walks, which the reference comparison in getPropertyLevel and the
	 * expansion set rely on.
	 */
	private IProperty[] getSubProperties(IProperty property) throws PropertyException {
		
		if (m_PropertyToSubPropertiesMap.containsKey(property)) {
			return (IProperty[])m_PropertyToSubPropertiesMap.get(property);
		}
		IPropertyEditor editor = getEditor(property);
		IProperty[] properties = ((IComplexPropertyEditor)editor).getProperties();
		m_PropertyToSubPropertiesMap.put(property, properties);
	 	return properties;
	}

	/**
	 * One editor per property, created on first request against the current object.
	 */
	private IPropertyEditor getEditor(IProperty property) throws PropertyException {
		if (m_PropertyToEditorMap.containsKey(property)) {
			return (IPropertyEditor)m_PropertyToEditorMap.get(property);
		}
		IPropertyEditor editor = PropertyEditorFactory.getEditor(m_Object, property);
		m_PropertyToEditorMap.put(property, editor);
		return editor;
	}
	
	private boolean isComplexProperty(IProperty property) throws PropertyException {
		return getEditor(property) instanceof IComplexPropertyEditor;
	}
	
	private int getPropertyLevel(IProperty property) throws PropertyException {
		return getPropertyLevel(m_Properties, property, 0);
	}

	/**
	 * Compares by reference and searches collapsed complex properties too, creating their editors;
	 * returns -1 when the property is not found.
	 */
	private int getPropertyLevel(IProperty[] properties, IProperty property, int level) throws PropertyException {
		for(int i = 0; i < properties.length; i++) {
			IProperty p = properties[i];
			if (p == property) {
				return level;
			}
			if (isComplexProperty(p)) {
				int result = getPropertyLevel(getSubProperties(p), property, level + 1);
				if (result != -1) {
					return result;
				}
			}
		}
		return -1;
	}
	
	/**
	 * Example: row height 16, top row 2, y 40 gives row 4; -1 before the first paint sets the
	 * height.
	 */
	private int getRowFromPosition(MouseEvent  e) {
		if (m_RowHeight == 0) {
			return -1;
		}
		return e.y / m_RowHeight + m_TopRow;
	}
		
	/**
	 * Negative for rows scrolled above the top.
	 */
	private int getRowY(int row) {
		return m_RowHeight * (row - m_TopRow);
	}
	
	/**
	 * Runs on every paint: row height is text height plus 3, the scroll range is the row count and
	 * the thumb is the number of whole rows that fit, capped by the row count.
	 */
	private void calculateConstants(GC gc) {
		Point p = gc.stringExtent("ABCDEFGH");
		m_RowHeight = p.y + 2 + 1;
		try {
			Rectangle r = getClientArea();
			int page = Math.min(r.height / m_RowHeight, getRowCount());
			getVerticalBar().setValues(m_TopRow, 0, getRowCount(), page, 1, page);
		}
		catch (PropertyException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Paints rows starting at y and returns the y of the next row, recursing into expanded
	 * children in the same order as collectProperties; rows above the top are drawn at negative y.
	 */
	private int paintProperties(GC gc, IProperty[] properties, int level, int y) throws PropertyException {
		Rectangle r = getClientArea();
		int x = (level + 1) * LEVEL_OFFSET;
		for(int i = 0; i < properties.length; i++) {
			IProperty property = properties[i];

			gc.setForeground(m_TextColor);
			SWTX.drawTextImage(gc, property.getTitle(), 
					SWTX.ALIGN_HORIZONTAL_LEFT | SWTX.ALIGN_VERTICAL_CENTER, null, 0, 
					x, y, m_Offset - x, m_RowHeight - 1 );

			int valueX = m_Offset + MARGIN;
			
			gc.setForeground(m_ValueColor);

			IPropertyEditor editor = getEditor(property);
			// fillRectangle uses the background colour, clearing the strip just right of the
			// divider.
			gc.fillRectangle(m_Offset + MARGIN, y, SEPARATOR_WIDTH, m_RowHeight); 		

			SWTX.drawTextImage(gc, editor.getText(), 
				SWTX.ALIGN_HORIZONTAL_LEFT | SWTX.ALIGN_VERTICAL_CENTER, null, 0, 
				valueX, y, r.width - valueX, m_RowHeight - 1 );			
			
			int y0 = y;
			// Each row takes m_RowHeight pixels: content, then the dotted line on its last pixel.
			y += m_RowHeight - 1;
			gc.setForeground(m_LineColor);
			SWTX.drawHorizontalDotLine(gc, 0, r.width, y);
			y++;
			// Clears the indent gutter with the background; the toggle image is drawn into its
			// last slot below.
			gc.fillRectangle(0, y0, LEVEL_OFFSET * (level + 1), m_RowHeight - 1);

			if (isComplexProperty(property)) {
				if (isExpanded(property)) {
					SWTX.drawImageVerticalAlign(gc, m_MinusImage, 
							SWTX.ALIGN_VERTICAL_CENTER, LEVEL_OFFSET * level, y0, m_RowHeight - 1);
					y = paintProperties(gc, getSubProperties(property), level + 1, y);
				}
				else {
					SWTX.drawImageVerticalAlign(gc, m_PlusImage, 
							SWTX.ALIGN_VERTICAL_CENTER, LEVEL_OFFSET * level, y0, m_RowHeight - 1);
				}
			}
		}
		return y;
	}

	/**
	 * Clears everything when there are no properties; otherwise recomputes metrics, paints rows,
	 * clears below the last row and draws a two-pixel divider.
	 */
	void doPaint(PaintEvent  event) {
		Rectangle r = getClientArea();
		GC gc = event.gc;

		gc.setBackground(this.getBackground());
		if (m_Properties == null) {
			gc.fillRectangle(r);
			return;
		}

		calculateConstants(gc);
		
		try {
			
			int y = paintProperties(gc, m_Properties, 0, -1 * m_TopRow * m_RowHeight);

			// Needed because NO_BACKGROUND leaves the area below the rows unpainted.
			gc.fillRectangle(0, y, r.width, r.height);

			// separator
			gc.setForeground(m_LineColor);
			gc.drawLine(m_Offset, 0, m_Offset, r.height);
			gc.setForeground(m_WhiteColor);
			gc.drawLine(m_Offset + 1, 0, m_Offset + 1, r.height);
			
		} catch (PropertyException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Outlines the focused row with dark top and left edges and a white bottom edge, starting one
	 * pixel above the row.
	 */
	private void drawFocusBorder(GC gc) {
		Rectangle r = getClientArea();
		int y = getRowY(m_FocusRow);
		gc.setForeground(m_BlackColor);
		gc.drawLine(0, y - 1, r.width, y - 1);
		gc.drawLine(0, y - 1, 0, y - 1 + m_RowHeight);
		gc.setForeground(m_LineColor);
		gc.drawLine(1, y, r.width - 1, y);
		gc.drawLine(1, y, 1, y + m_RowHeight - 3);
		y += m_RowHeight - 2;
		gc.setForeground(gc.getBackground());
		gc.drawLine(1, y, r.width - 1, y);
		y++;
		gc.setForeground(m_WhiteColor);
		gc.drawLine(0, y, r.width, y);
	}
	
}
