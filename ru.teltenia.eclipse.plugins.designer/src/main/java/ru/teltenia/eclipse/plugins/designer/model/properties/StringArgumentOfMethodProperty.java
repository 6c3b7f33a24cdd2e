/*
 * Exposes a string method argument as a property. Reading unescapes a string literal or returns
 * the source text of any other expression, and caches the result. Writing removes the call for
 * empty or default text, or rewrites the argument as a quoted, escaped literal. The comparison in
 * setValue works because it checks the new text against the unescaped value that reading returns.
 */
package ru.teltenia.eclipse.plugins.designer.model.properties;

import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.MethodInvocation;
import org.eclipse.jdt.core.dom.StringLiteral;

import ru.teltenia.eclipse.plugins.designer.DesignerPlugin;
import ru.teltenia.eclipse.plugins.designer.model.JavaInfo;
import ru.teltenia.eclipse.plugins.designer.properties.PropertyException;

public class StringArgumentOfMethodProperty extends ArgumentOfMethodProperty {
	private String m_Default;

	public StringArgumentOfMethodProperty(JavaInfo info, String method, String def) {
		super(info, method);
		m_Default = def;
	}

	public StringArgumentOfMethodProperty(JavaInfo info, String name, String method, String def) {
		super(info, name, method);
		m_Default = def;
	}

	public StringArgumentOfMethodProperty(JavaInfo info, String name, String method, int argIndex, String def) {
		super(info, name, method, argIndex);
		m_Default = def;
	}

	public Object getValue() throws PropertyException {
		MethodInvocation methodInvocation = m_Info.findMethodInvocationForInstance(m_Method);
		if (methodInvocation == null)
		  	m_CachedValue = "";
		else {

	    	Expression arg = (Expression) methodInvocation.arguments().get(m_Argument);
	    	if (arg instanceof StringLiteral) {
	    		// getLiteralValue strips the quotes and resolves escape sequences, giving the text
	    		// as the user sees it.
	    		m_CachedValue = ((StringLiteral) arg).getLiteralValue();
	    	} else {
	    		m_CachedValue = arg.toString();
	    	}
		}
		return m_CachedValue;
	}
	public Class getValueClass() throws PropertyException {
		return String.class;
	}

	public void setValue(Object value) throws PropertyException {
		try {
			// A value that is not a String throws ClassCastException; that and any other failure
			// is logged and not rethrown.
			String text = (String)value;
    		if (getValue().toString().equals(text))
    			return;

			if (text.length()  == 0 || text.equals(m_Default)) {
	    		//Default value
	    		m_Info.removeMethodInvocation(m_Method);
	    	} else {
				// escape quotes and backslashes so the text stays a valid string literal
				StringBuffer literal = new StringBuffer("\"");
				// For the text He said "hi" the loop builds "He said \"hi\"", and
				// replaceInvocationArgument receives that as source.
				for (int i = 0; i < text.length(); i++) {
					char ch = text.charAt(i);
					if (ch == '"' || ch == '\\')
						literal.append('\\');
					literal.append(ch);
				}
				m_Info.replaceInvocationArgument(m_Method, m_Argument,
							literal.append("\"").toString());
	    	}
		} catch(Throwable e) {
			DesignerPlugin.log(e);
		}
	}
}
