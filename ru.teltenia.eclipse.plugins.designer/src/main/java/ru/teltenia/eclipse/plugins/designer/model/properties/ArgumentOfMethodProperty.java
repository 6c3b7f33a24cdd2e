/*
 * Base for properties whose value is one argument of a named method call on a model object. It
 * holds the info, the method name and the zero-based argument index, and subclasses read and
 * rewrite that argument through JavaInfo.
 */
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
	/**
	 * Last value read; among the shown subclasses only the string variant writes it, inside
	 * getValue.
	 */
	protected Object m_CachedValue;

	public ArgumentOfMethodProperty(JavaInfo info, String method) {
		this(info, extractTitle(method), method, 0);
	}

	public ArgumentOfMethodProperty(JavaInfo info, String title, String method) {
		this(info, title, method, 0);
	}
	/**
	 * Builds a title from a setter name by dropping the set prefix and lowercasing the next
	 * letter, so setVisible becomes visible; other names pass through unchanged.
	 */
	private static String extractTitle(String method) {
		if (method.startsWith("set")) {
			return StringUtils.uncapitalise(method.substring(3));
		}
		return method;
	}
	public ArgumentOfMethodProperty(JavaInfo info, String name, String method, int argument) {
		m_Info = info;
		m_Title = name;
		m_Method = method;
		m_Argument = argument;
	}

	public String getTitle() throws PropertyException {
		return m_Title;
	}

	public abstract Object getValue() throws PropertyException;
	public abstract Class getValueClass() throws PropertyException;
	public abstract void setValue(Object value) throws PropertyException;
}
