/*
 * Exposes an integer method argument as a property whose value is the argument's source text, or
 * an empty string when there is no call. Writing removes the call on empty input and otherwise
 * writes back the parsed integer.
 */
package ru.teltenia.eclipse.plugins.designer.model.properties;

import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.MethodInvocation;
import org.eclipse.jdt.core.dom.NumberLiteral;

import ru.teltenia.eclipse.plugins.designer.model.JavaInfo;
import ru.teltenia.eclipse.plugins.designer.properties.PropertyException;

public class IntegerArgumentOfMethodProperty extends ArgumentOfMethodProperty {

	public IntegerArgumentOfMethodProperty(JavaInfo info, String method) {
		super(info, method);
	}

	public IntegerArgumentOfMethodProperty(JavaInfo info, String name, String method) {
		super(info, name, method);
	}

	public IntegerArgumentOfMethodProperty(JavaInfo info, String name, String method, int argIndex) {
		super(info, name, method, argIndex);
	}

	public Object getValue() throws PropertyException {
		MethodInvocation methodInvocation = m_Info.findMethodInvocationForInstance(m_Method);
		if (methodInvocation == null)
			return "";

		Expression arg = (Expression) methodInvocation.arguments().get(m_Argument);
		if (arg instanceof NumberLiteral) {
			// Returns the literal's source text, such as 0x10, rather than a parsed number.
			return ((NumberLiteral) arg).toString();
		}

		return arg.toString();
	}
	public Class getValueClass() throws PropertyException {
		return Integer.class;
	}

	public void setValue(Object value) throws PropertyException {
		try
		{
			String text = value.toString();
			if (getValue().toString().equals(text))
				return;

			if (text.length() == 0) {
				//Default value
				m_Info.removeMethodInvocation(m_Method);
			} else {
				// Parsing normalizes the text, so 007 is written as 7; non-numeric text throws
				// NumberFormatException, which reaches the caller as PropertyException.
				m_Info.replaceInvocationArgument(m_Method, m_Argument, Integer.parseInt(text) + "");
			}
		} catch(Throwable e) {
			throw new PropertyException(e);
		}
	}
}
