/*
 * Maps an integer field assignment to a property whose value is text: the right-hand side's
 * source, or the default as a string when there is no assignment. Writing removes the assignment
 * at the default, and otherwise parses the value and changes the assignment.
 */
package ru.teltenia.eclipse.plugins.designer.model.properties;

import org.eclipse.jdt.core.dom.Assignment;

import ru.teltenia.eclipse.plugins.designer.model.JavaInfo;
import ru.teltenia.eclipse.plugins.designer.properties.PropertyException;
import ru.teltenia.eclipse.plugins.designer.properties.types.IProperty;

public class IntegerFieldProperty extends FieldProperty implements IProperty {
	protected int m_Default;

	public IntegerFieldProperty(JavaInfo info, String name, int def) {
		this(info, name, name, def);
	}

	public IntegerFieldProperty(JavaInfo info, String name, String title, int def) {
		super(info, name, title);
		m_Default = def;
	}

	public Object getValue() throws PropertyException {
		Assignment ass = m_Info.findAssignment(m_Name);
		if (ass == null)
			return m_Default + "";

		return ass.getRightHandSide().toString();
	}
	public Class getValueClass() throws PropertyException {
		return Integer.class;
	}

	public void setValue(Object value) throws PropertyException {

		try {
			String s = value + "";
			if (s.length() == 0 || s.equals(m_Default + "")) {
				m_Info.removeAssignment(m_Name);
			} else {
				// With default 0 and current value 3, setting 5 passes the default check, differs
				// from 3 and changes the assignment to 5; setting 3 does nothing.
				if (!getValue().toString().equals(value.toString()))
					m_Info.changeAssignment(m_Name, Integer.parseInt(s));
			}
		} catch (Exception e) {
			throw new PropertyException(e);
		}
	}
}
