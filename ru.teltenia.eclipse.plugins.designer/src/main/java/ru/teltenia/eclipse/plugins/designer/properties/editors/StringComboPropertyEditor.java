/*
 * Combo editor listing a fixed array of strings given at construction; the chosen text is stored
 * unchanged as the property value.
 */
package ru.teltenia.eclipse.plugins.designer.properties.editors;

import ru.teltenia.eclipse.plugins.designer.properties.PropertyException;

public class StringComboPropertyEditor extends AbstractComboPropertyEditor {
	private String[] m_Items;
	
	public StringComboPropertyEditor(String[] items) {
		m_Items = items;
	}
	
	protected void addItems() throws PropertyException {
        for (int i = 0; i < m_Items.length; i++)
        	m_Combo.add(m_Items[i]);
	}

	/**
	 * Stores the text as is, including null when the Delete key was pressed.
	 */
	protected void setPropertyValue(String value) throws PropertyException {
        m_Property.setValue(value);
	}
}
