/*
 * Maps a boolean field assignment to a property. Reading parses the assignment's right-hand side.
 * Writing removes the assignment when the value matches the default, and otherwise changes it only
 * if it differs from the current value.
 */
package ru.teltenia.eclipse.plugins.designer.model.properties;

import org.eclipse.jdt.core.dom.Assignment;

import ru.teltenia.eclipse.plugins.designer.model.JavaInfo;
import ru.teltenia.eclipse.plugins.designer.properties.PropertyException;
import ru.teltenia.eclipse.plugins.designer.properties.types.IProperty;

public class BooleanFieldProperty extends FieldProperty implements IProperty {
	protected boolean m_Default;

	public BooleanFieldProperty(JavaInfo info, String name, boolean def) {
		this(info, name, name, def);
	}

	public BooleanFieldProperty(JavaInfo info, String name, String title, boolean def) {
		super(info, name, title);
		m_Default = def;
	}

	public Object getValue() throws PropertyException {
		Assignment ass = m_Info.findAssignment(m_Name);
		if (ass == null)
			return new Boolean(m_Default);

		// Boolean.valueOf yields true only for the text true, ignoring case, so a non-literal
		// right-hand side reads as false.
		return Boolean.valueOf(ass.getRightHandSide().toString());
	}
	public Class getValueClass() throws PropertyException {
		return Boolean.class;
	}

	public void setValue(Object value) throws PropertyException {

		try {
			String s = value + "";
			if (s.length() == 0 || s.equals(m_Default + "")) {
				m_Info.removeAssignment(m_Name);
			} else {
				if (!s.equals(getValue().toString()))
					m_Info.changeAssignment(m_Name, "true".equals(s));
			}
		} catch (Exception e) {
			// Failures from the model edits reach the caller wrapped as PropertyException.
			throw new PropertyException(e);
		}
	}
}
