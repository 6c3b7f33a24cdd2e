package ru.teltenia.eclipse.plugins.designer.model.properties;

import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.MethodInvocation;
import org.eclipse.jdt.core.dom.NumberLiteral;

import ru.teltenia.eclipse.plugins.designer.DesignerPlugin;
import ru.teltenia.eclipse.plugins.designer.model.JavaInfo;
import ru.teltenia.eclipse.plugins.designer.properties.PropertyException;

public class IntegerArgumentOfMethodProperty extends ArgumentOfMethodProperty {

	public IntegerArgumentOfMethodProperty(JavaInfo info, String getMethod) {
		super(info, getMethod);
	}

	public IntegerArgumentOfMethodProperty(JavaInfo info, String name, String getMethod) {
		super(info, name, getMethod);
	}

	public IntegerArgumentOfMethodProperty(JavaInfo info, String name, String getMethod, int argIndex) {
		super(info, name, getMethod, argIndex);
	}

	public Object getValue() throws PropertyException {
		MethodInvocation methodInvocation = m_Info.findMethodInvocationForInstance(m_Method);
		if (methodInvocation == null)
			return "";

		Expression arg = (Expression) methodInvocation.arguments().get(m_Argument);
		if (arg instanceof NumberLiteral) {
			return ((NumberLiteral) arg).toString();
		}

		return arg.toString();
	}
	static Class componentClass;
	public Class getValueClass() throws PropertyException {
		Class c = componentClass;
		if (c == null) {
		  try {
					c = Class.forName("[Ljava.lang.Integer;").getComponentType();
				} catch (ClassNotFoundException e) {
					throw new NoClassDefFoundError(e.getMessage());
				}
				componentClass = c;
		}
		return c;
	}

	public void setValue(Object value) throws PropertyException {
		try
		{
			String text = (String)value;
			if (getValue().toString().equals(text))
				return;

			if (text.length() == 0) {
				//Default value
				m_Info.removeMethodInvocation(m_Method);
			} else {
				m_Info.replaceInvocationArgument(m_Method, m_Argument, Integer.parseInt(text) + "");
			}
		} catch(Throwable e) {
			DesignerPlugin.log(e);
		}
	}
}
