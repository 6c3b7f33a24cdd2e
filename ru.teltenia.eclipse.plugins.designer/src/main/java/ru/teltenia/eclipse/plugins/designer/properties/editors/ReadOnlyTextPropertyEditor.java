/*
 * Shows the value in a text field that can't be typed into. The field is made non-editable after
 * the base creates it, and the commit does nothing, so Enter and deactivate leave the property
 * unchanged.
 */
package ru.teltenia.eclipse.plugins.designer.properties.editors;

import org.eclipse.swt.widgets.Composite;

import ru.teltenia.eclipse.plugins.designer.properties.PropertyException;

public class ReadOnlyTextPropertyEditor extends AbstractTextPropertyEditor {  
    
    public void activate(Composite parent) throws PropertyException {
	    super.activate(parent);
        m_Text.setEditable(false);
    }
    
    protected void setPropertyValue() throws PropertyException {	
	}
}
