/*
 * Base for properties bound to an assignment of a named field on a model object. It holds the
 * info, the field name used for lookup and the display title, and leaves reading and writing to
 * subclasses.
 */
package ru.teltenia.eclipse.plugins.designer.model.properties;

import ru.teltenia.eclipse.plugins.designer.model.JavaInfo;
import ru.teltenia.eclipse.plugins.designer.properties.PropertyException;
import ru.teltenia.eclipse.plugins.designer.properties.types.IProperty;

public abstract class FieldProperty implements IProperty {

	protected JavaInfo m_Info;
	protected String m_Name;
	protected String m_Title;

	public FieldProperty(JavaInfo info, String name) {
		// The field name doubles as the title.
		this(info, name, name);
	}

	public FieldProperty(JavaInfo info, String name, String title) {
		m_Info = info;
		m_Name = name;
		m_Title = title;
	}

	public String getTitle() throws PropertyException {
		return m_Title;
	}

	public abstract Object getValue() throws PropertyException;
	public abstract Class getValueClass() throws PropertyException;
	public abstract void setValue(Object value) throws PropertyException;
}
