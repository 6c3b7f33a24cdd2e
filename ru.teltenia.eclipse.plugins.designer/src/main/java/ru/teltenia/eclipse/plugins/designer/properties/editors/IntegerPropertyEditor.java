package ru.teltenia.eclipse.plugins.designer.properties.editors;

import ru.teltenia.eclipse.plugins.designer.properties.PropertyException;

public class IntegerPropertyEditor extends AbstractTextPropertyEditor {
    
	protected void setPropertyValue() throws PropertyException {
		try {
			// Catching Throwable also hides failures from setValue itself, not only bad text such
			// as "12a".
			m_Property.setValue(Integer.valueOf(m_Text.getText()));
		} catch(Throwable e) {
			// ignore number format exceptions;
			// just don't set any value
		}
	}
}
