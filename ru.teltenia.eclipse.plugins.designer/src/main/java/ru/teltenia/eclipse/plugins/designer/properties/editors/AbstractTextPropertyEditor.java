/*
 * Provides a single-line text field for editing a property in the table. activate builds the
 * hidden field once, then loads the value's string and selects all of it. show places and focuses
 * the field, and focus loss asks the table to hide the editor. Navigation keys go to the table,
 * Escape reloads the value and Enter commits. deactivate commits through the subclass's
 * setPropertyValue and then disposes the field.
 */
package ru.teltenia.eclipse.plugins.designer.properties.editors;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

import ru.teltenia.eclipse.plugins.designer.DesignerPlugin;
import ru.teltenia.eclipse.plugins.designer.properties.PropertyException;

public abstract class AbstractTextPropertyEditor extends AbstractPropertyEditor {
	protected Text m_Text;
	
	public String getText() throws PropertyException {
		return m_Property.getValue().toString();
	}

	
	public void activate(Composite parent) throws PropertyException {
		super.activate(parent);
		if (m_Text == null) {
		    m_Text = new Text(parent, SWT.NONE);
		    m_Text.setFont(parent.getFont());
		    m_Text.setVisible(false);
		    m_Text.addKeyListener(new KeyAdapter() {
		        public void keyPressed(KeyEvent e) {
		        	handleKeyDown(e);
		        }
		    });
		}
	    // This registration sits outside the creation check, so it runs on every activate call;
	    // leaving the field asks the table to hide the editor.
	    m_Text.addFocusListener(new FocusAdapter() {
	        public void focusLost(FocusEvent e) {
	            try {
					m_Table.hideEditor();
				} catch (PropertyException ex) {
					ex.printStackTrace();
				}
	        }
	    });
		
		// Loads the value with all of it selected, so typing replaces the old text.
		getPropertyValue();
    }

	public void show(Rectangle rect) throws PropertyException {
		m_Text.setBounds(rect);
		m_Text.setVisible(true);
        m_Text.setFocus();
        
	}

    public boolean isFocused() {
        return m_Text.isFocusControl();
    }
	
    public void deactivate() throws PropertyException {
        if (m_Text != null) {
            // Commits the typed text before disposing; the field is cleared afterwards, so the
            // next activate builds a new one.
            setPropertyValue();
            m_Text.dispose();
            m_Text = null;
        }
    }
    
    protected void handleKeyDown(KeyEvent e) {
        if (isNavigationKeyDown(e))
            m_Table.handleKeyPressed(e);
        if (e.keyCode == SWT.ESC)
        	getPropertyValue();

        if (e.character == SWT.CR) 
            handleEnter();
    }
    
    protected void getPropertyValue() {
    	try {
    		m_Text.setText(getText());
    		// Selects the whole text, from 0 to its length.
    		m_Text.setSelection(0, m_Text.getText().length());
    	} catch(PropertyException e) {
    		DesignerPlugin.log(e);
    	}
    }
    
    /**
     * Subclasses read m_Text and store it in m_Property.
     */
    protected abstract void setPropertyValue() throws PropertyException;

    protected void handleEnter() {
        try {
			setPropertyValue();
	        // Shows the stored value again after the commit. For example, IntegerPropertyEditor
	        // ignores "12a", so pressing Enter on it restores the old number.
	        m_Text.setText(getText());
	        m_Text.setSelection(0, m_Text.getText().length());
	        m_Table.redraw();
		} catch (PropertyException e) {
			DesignerPlugin.log(e);
			// If the commit fails, the error is logged and the field is reset from the property.
			getPropertyValue();
		}
    }
}
