/*
 * Stores typed text unchanged. Any error from setValue is swallowed, leaving the property as it
 * was.
 */
package ru.teltenia.eclipse.plugins.designer.properties.editors;

import ru.teltenia.eclipse.plugins.designer.properties.PropertyException;

public class StringPropertyEditor extends AbstractTextPropertyEditor {

	protected void setPropertyValue() throws PropertyException {
		try {
			m_Property.setValue(m_Text.getText());
		} catch(Throwable e) {
			// ignore errors;
			// just don't set any value
		}
	}
}
