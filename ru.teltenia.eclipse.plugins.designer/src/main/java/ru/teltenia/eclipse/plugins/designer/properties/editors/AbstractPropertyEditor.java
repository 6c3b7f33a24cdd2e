/*
 * Holds the state shared by all editors: init records the edited object and its property, and
 * activate records the parent as the owning PropertyTable. Subclasses use that table to forward
 * keys, redraw and hide the editor. The parent given to activate must be a PropertyTable, or the
 * cast throws ClassCastException.
 */
package ru.teltenia.eclipse.plugins.designer.properties.editors;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;

import ru.teltenia.eclipse.plugins.designer.properties.PropertyException;
import ru.teltenia.eclipse.plugins.designer.properties.table.PropertyTable;
import ru.teltenia.eclipse.plugins.designer.properties.types.IProperty;

public abstract class AbstractPropertyEditor implements IPropertyEditor {
    protected PropertyTable m_Table;
	protected Object m_Object;
	protected IProperty m_Property;
    
    public void init(Object obj, IProperty property) throws PropertyException {
        m_Object = obj;
        m_Property = property;
    }

	public void activate(Composite parent) throws PropertyException {
		m_Table = (PropertyTable)parent;
	}
	
	/**
	 * Only arrow up/down and page up/down count as navigation, and editors pass these on to the
	 * table to move between rows.
	 */
	protected boolean isNavigationKeyDown(KeyEvent e) {
	    if (e.keyCode == SWT.ARROW_DOWN || e.keyCode == SWT.ARROW_UP ||
	    		e.keyCode == SWT.PAGE_DOWN || e.keyCode == SWT.PAGE_UP)
	        return true;
	    else return false;
	}
	
	
    // abstract
	public abstract String getText() throws PropertyException;
	public abstract void show(Rectangle rect) throws PropertyException;
	public abstract boolean isFocused();
	public abstract void deactivate() throws PropertyException;

}
