/*
 * Exposes a boolean method argument as a property. Reading takes the literal from the matched call
 * and falls back to the default when there is no call. Writing removes the call for default or
 * empty input, or otherwise rewrites the argument as true or false.
 */
package ru.teltenia.eclipse.plugins.designer.model.properties;

import org.eclipse.jdt.core.dom.BooleanLiteral;
import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.MethodInvocation;

import ru.teltenia.eclipse.plugins.designer.DesignerPlugin;
import ru.teltenia.eclipse.plugins.designer.model.JavaInfo;
import ru.teltenia.eclipse.plugins.designer.properties.PropertyException;

public class BooleanArgumentOfMethodProperty extends ArgumentOfMethodProperty {
	private boolean m_Default;

	public BooleanArgumentOfMethodProperty(JavaInfo info, String method, boolean def) {
		super(info, method);
		m_Default = def;
	}

	public BooleanArgumentOfMethodProperty(JavaInfo info, String name, String method, boolean def) {
		super(info, name, method);
		m_Default = def;
	}

	public BooleanArgumentOfMethodProperty(JavaInfo info, String name, String method, int argIndex, boolean def) {
		super(info, name, method, argIndex);
		m_Default = def;
	}

	public Object getValue() throws PropertyException {
		MethodInvocation methodInvocation = m_Info.findMethodInvocationForInstance(m_Method);
		if (methodInvocation == null)
			return new Boolean(m_Default);

		// Expects the call to have at least m_Argument+1 arguments; otherwise the list lookup
		// throws IndexOutOfBoundsException.
		Expression arg = (Expression) methodInvocation.arguments().get(m_Argument);
		if (arg instanceof BooleanLiteral) {
			return new Boolean(((BooleanLiteral) arg).booleanValue());
		}

		// A non-literal argument, such as a variable, comes back as its source text, so the value
		// can be a String rather than a Boolean.
		return arg.toString();
	}

	public Class getValueClass() throws PropertyException {
		return Boolean.class;
	}

	public void setValue(Object value) throws PropertyException {
		try {
			String text = value.toString();
			if (getValue().toString().equals(text))
				return;

			if (text.length() == 0 || text.equals(m_Default + "")) {
				//Default value
				m_Info.removeMethodInvocation(m_Method);
			} else {
				// Any text other than exactly true is written as false. With default false,
				// setting Boolean.TRUE gives the text true, which differs from the default and so
				// rewrites the argument.
				m_Info.replaceInvocationArgument(m_Method, m_Argument, text.equals("true") ? "true" : "false");
			}
		} catch (Throwable e) {
			DesignerPlugin.log(e);
		}
	}
}
