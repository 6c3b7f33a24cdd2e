package ru.teltenia.eclipse.plugins.designer.model.properties;

import org.apache.commons.lang.StringUtils;

import ru.teltenia.eclipse.plugins.designer.model.JavaInfo;
import ru.teltenia.eclipse.plugins.designer.properties.PropertyException;
import ru.teltenia.eclipse.plugins.designer.properties.types.IProperty;

public abstract class ArgumentOfMethodProperty implements IProperty {
	protected JavaInfo m_Info;
	protected String m_Title;
	protected String m_Method;
	protected int m_Argument;		//argument index, starting from 0
	protected Object m_CachedValue;

	public ArgumentOfMethodProperty(JavaInfo info, String getMethod) {
		this(info, extractTitle(getMethod), getMethod, 0);
	}

	public ArgumentOfMethodProperty(JavaInfo info, String title, String getMethod) {
		this(info, title, getMethod, 0);
	}
	private static String extractTitle(String getMethod) {
		if (getMethod.startsWith("set")) {
			return StringUtils.uncapitalise(getMethod.substring(3));
		}
		return getMethod;
	}
	public ArgumentOfMethodProperty(JavaInfo info, String name, String getMethod, int argument) {
		m_Info = info;
		m_Title = name;
		m_Method = getMethod;
		m_Argument = argument;
	}

	public String getTitle() throws PropertyException {
		return m_Title;
	}

	public abstract Object getValue() throws PropertyException;
	public abstract Class getValueClass() throws PropertyException;
	public abstract void setValue(Object value) throws PropertyException;
}
