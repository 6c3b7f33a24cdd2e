/*
 * Edits a Boolean through a combo with the entries "false" and "true". Typing f or t picks and
 * commits that value at once, and text is stored via Boolean.valueOf.
 */
package ru.teltenia.eclipse.plugins.designer.properties.editors;

import org.eclipse.swt.events.KeyEvent;

import ru.teltenia.eclipse.plugins.designer.DesignerPlugin;
import ru.teltenia.eclipse.plugins.designer.properties.PropertyException;

public class BooleanPropertyEditor extends AbstractComboPropertyEditor {

    protected void handleKeyPressed(KeyEvent e) {
        super.handleKeyPressed(e);
        
        // Stops if the combo is gone or disposed by the time the base handler returns.
        if (m_Combo == null || m_Combo.isDisposed()) return;
        // The letter shortcuts apply only while the drop-down list is closed.
        if (m_Combo.getListVisible()) return;
        
        try {
			if (Character.toLowerCase(e.character) == 'f') {
			    m_Combo.setText("false");
			    setPropertyValue();
			}
			if (Character.toLowerCase(e.character) == 't') {
			    m_Combo.setText("true");
			    setPropertyValue();
			}
		} catch (PropertyException e1) {
			DesignerPlugin.log(e1);
			getPropertyValue();
		}
    } 	
	
	protected void addItems() throws PropertyException {
        m_Combo.add("false");
        m_Combo.add("true");
	}

	protected void setPropertyValue(String value) throws PropertyException {
        try {
	        // Boolean.valueOf gives true only for "true" in any case. Any other text, including
	        // null from the Delete key, gives false.
	        m_Property.setValue(Boolean.valueOf(value));
	        m_Table.redraw();
        } catch (Throwable e) {
        	throw new PropertyException(e);
        }
	}
}
