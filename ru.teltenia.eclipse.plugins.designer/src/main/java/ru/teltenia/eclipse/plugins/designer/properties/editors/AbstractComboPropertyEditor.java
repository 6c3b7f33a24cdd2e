/*
 * Provides a read-only combo box for editing a property inside the property table. On activate it
 * builds the combo once as a hidden child of the table, fills it through addItems and loads the
 * current value. show places, reveals and focuses the combo, and focus loss asks the table to hide
 * the editor. Key presses go through handleKeyPressed, and deactivate writes the combo text back
 * before disposing the widget. Subclasses supply the items and turn the chosen text into a
 * property value.
 */
package ru.teltenia.eclipse.plugins.designer.properties.editors;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

import ru.teltenia.eclipse.plugins.designer.DesignerPlugin;
import ru.teltenia.eclipse.plugins.designer.properties.PropertyException;

public abstract class AbstractComboPropertyEditor extends AbstractPropertyEditor {
	protected CCombo m_Combo;
	
	public String getText() throws PropertyException {
		return m_Property.getValue().toString();
	}

	public void activate(Composite parent) throws PropertyException {
		super.activate(parent);
		// The combo is built only when none exists; deactivate sets m_Combo back to null, so an
		// activate after a deactivate builds a fresh one.
		if (m_Combo == null) {
		    m_Combo = new CCombo(parent, SWT.READ_ONLY);
		    m_Combo.setFont(parent.getFont());
	        // Stays hidden until show gives it bounds.
	        m_Combo.setVisible(false);
	    	m_Combo.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
		    m_Combo.addKeyListener(new KeyAdapter() {
		        public void keyPressed(KeyEvent e) {
		        	handleKeyPressed(e);
		        }
		    });
		    // Leaving the combo hides the editor through the table; any exception from that is
		    // only printed.
		    m_Combo.addFocusListener(new FocusAdapter() {
		        public void focusLost(FocusEvent e) {
		            try {
						m_Table.hideEditor();
					} catch (PropertyException ex) {
						ex.printStackTrace();
					}
		        }
		    });
		    
		    // Runs once per widget, after m_Combo is assigned, so subclasses can add entries to it
		    // directly.
		    addItems();
		}
        // Runs on every activate, so the combo text always starts from the property's current
        // value.
        getPropertyValue();
    }

	public void show(Rectangle rect) throws PropertyException {
		m_Combo.setBounds(rect);
		m_Combo.setVisible(true);
        m_Combo.setFocus();
	}

	
    public boolean isFocused() {
        return m_Combo.isFocusControl();
    }
	
	public void deactivate() throws PropertyException {
        if (m_Combo != null) {
            // The finally block disposes and clears the combo even when the write-back throws, and
            // that exception still reaches the caller.
            try {
                setPropertyValue();
            } finally {
                m_Combo.dispose();
                m_Combo = null;
            }
        }
	}
	
	// event handlers ----------------------------------------------------------
	
    protected void handleKeyPressed(KeyEvent e) {
        // While the drop-down list is open, arrow and page keys stay with the list instead of
        // moving through table rows.
        if (!m_Combo.getListVisible()) {
            if (isNavigationKeyDown(e))
                m_Table.handleKeyPressed(e);
        }
        if (e.keyCode == SWT.ESC)
        	getPropertyValue();

        // Delete passes null to setPropertyValue(String), then reloads the combo to show whatever
        // the property now holds.
        if (e.keyCode == SWT.DEL) {
            try {
                setPropertyValue(null);
                getPropertyValue();
            } catch (PropertyException ex) {
                ex.printStackTrace();
            }
        }
        if (e.character == SWT.CR)
            handleEnter();
        
        // Space cycles through the items, wrapping at the end. For example, index 2 of 3 items
        // gives (2+1)%3 = 0, the first item; with nothing selected the index is -1, which also
        // gives 0.
        if (e.character == ' ') {
            int index = m_Combo.getSelectionIndex();
            index = (index + 1) % m_Combo.getItemCount();
            m_Combo.select(index);        	
        }

    }
    
    protected void handleEnter() {
        try {
			setPropertyValue();
	        // Resets the text from the property, so the combo shows the value that was actually
	        // stored.
	        m_Combo.setText(m_Property.getValue().toString());
	        m_Table.redraw();
		} catch (PropertyException e) {
			DesignerPlugin.log(e);
			// If the write fails, the error is logged and the stored value is put back in the
			// combo.
			getPropertyValue();
		}
    }
    
    protected void setPropertyValue() throws PropertyException {
        setPropertyValue(m_Combo.getText());
    }
    
    protected void getPropertyValue() {
    	try {
    		// A failure reading the value is swallowed, and the combo keeps its previous text.
    		m_Combo.setText(m_Property.getValue().toString());
    	} catch(PropertyException e) {}
    }

    // abstract --------------------------------------------------------------------
    
    protected abstract void addItems() throws PropertyException;
    
    /**
     * Converts combo text into the property's value. The value can be null when the Delete key was
     * pressed.
     */
    protected abstract void setPropertyValue(String value) throws PropertyException;
}
