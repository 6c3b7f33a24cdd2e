/*
 * Reads and rewrites the style argument of a constructor call in Java source, as a sorted set of
 * lower-case style names. getValue takes the argument at index m_Argument from the
 * ClassInstanceCreation held by the JavaInfo. It accepts a single qualified name or an OR chain of
 * them and strips the prefix from each name. setValue turns a set back into "Prefix.A | Prefix.B"
 * text and asks the JavaInfo to replace that argument, skipping the write when the text is
 * unchanged. The category map is only stored here, for the editor to read.
 */
package ru.teltenia.eclipse.plugins.designer.model.styles;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.dom.ClassInstanceCreation;
import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.InfixExpression;
import org.eclipse.jdt.core.dom.QualifiedName;

import ru.teltenia.eclipse.plugins.designer.model.JavaInfo;
import ru.teltenia.eclipse.plugins.designer.properties.PropertyException;
import ru.teltenia.eclipse.plugins.designer.properties.types.IProperty;

public class StaticSetStyleProperty implements IProperty {

	protected String m_Prefix;
	protected JavaInfo m_Info;
	/**
	 * Zero-based index into the constructor's arguments; the three-argument constructor uses 1,
	 * the second argument.
	 */
	protected int m_Argument;
	protected Map m_CategoryToStylesMap;
	/**
	 * When true, an empty set is written as empty text instead of Prefix.NONE, and the flag is
	 * also passed on to replaceInstantiationArgument.
	 */
	protected boolean m_Optional;
	
	/**
	 * Constructor for StaticSetStyleProperty.
	 */
	public StaticSetStyleProperty(String prefix, JavaInfo info, Map categoryToStylesMap) {
		this(prefix, info, 1, categoryToStylesMap, false);
	}

	/**
	 * Constructor for StaticSetStyleProperty.
	 */
	public StaticSetStyleProperty(String prefix, JavaInfo info, int argument, Map categoryToStylesMap, boolean optional) {
		m_Prefix = prefix;
		m_Info = info;
		m_Argument = argument;
		m_CategoryToStylesMap = categoryToStylesMap;
		m_Optional = optional;
	}

	public String getTitle() throws PropertyException {
		return "style";
	}

	public Object getValue() throws PropertyException {
		// Extract styles
		ClassInstanceCreation cic = (ClassInstanceCreation) m_Info.m_Node;
		// style argument (2nd by default)
		TreeSet result = new TreeSet();
		List arguments = cic.arguments();
		// A call with too few arguments, such as index 1 on a one-argument call, yields an empty
		// set.
		if (arguments.size() <= m_Argument) {
			return result;
		}
		Expression arg = (Expression) arguments.get(m_Argument);
		// SWT.BORDER
		if (arg instanceof QualifiedName) {
			addStyle(arg, result);
			return result;
		}
		// not (SWT.H_SCROLL | SWT.V_SCROLL)
		// or something like "OR | ((SWT.TRAVERSE & SWT.MNEMONIC) != 0 ? SWT.TRAVERSE_MNEMONIC : 0)"
		if (!(arg instanceof InfixExpression)) {
			return result;
		}
		InfixExpression infix = (InfixExpression) arg;
		// Only the | operator is decoded; any other operator, such as &, yields an empty set.
		if (infix.getOperator() != InfixExpression.Operator.OR) {
			return result;
		}
		addStyle(infix.getLeftOperand(), result);
		addStyle(infix.getRightOperand(), result);
		// Chains longer than two, like A | B | C, keep their third and later operands in
		// extendedOperands.
		Iterator iterator = infix.extendedOperands().iterator();
		while (iterator.hasNext()) {
			Expression operand = (Expression) iterator.next();
			addStyle(operand, result);
		}
		return result;
	}

	private void addStyle(Expression arg, TreeSet set) {
		// The AST node's text is used, so "SWT.BORDER" with prefix "SWT" becomes "border" (cut
		// after 3 + 1 characters); parenthesized or foreign operands lack the prefix and are
		// dropped, and Prefix.NONE never enters the set.
		String text = arg + "";
		if (text.equals(m_Prefix + ".NONE")) {
			return;
		}
		if (text.startsWith(m_Prefix + ".")) {
			set.add(text.substring(m_Prefix.length() + 1).toLowerCase());
		}
		return;
	}

	public Class getValueClass() throws PropertyException {
		return String.class;
	}

	public void setValue(Object value) throws PropertyException {
		TreeSet set = (TreeSet) value;
		// Both sides are TreeSets, so the rendered text is sorted and equal sets give equal
		// strings; in that case the source is left untouched.
		if (getStringValue(set).equals(getStringValue((TreeSet) getValue()))) {
			return;
		}
		// An empty-string entry, as the select editor adds for a cleared category, is dropped
		// before the expression is built.
		set.remove("");
		Expression styleExpression = m_Info.newSWTStyles(m_Prefix, set);
		try {
			String text = getStringValue(set);
			// With an empty set, getStringValue returns "SWT.NONE", which an optional argument
			// turns into "".
			if (m_Optional && text.equals(m_Prefix + ".NONE")) {
				text = "";
			}
			m_Info.replaceInstantiationArgument(m_Argument, text, styleExpression, m_Optional);
		} catch (JavaModelException ex) {
			throw new PropertyException(ex);
		}
	}

	/**
	 * Upper-cases each name in set order, so {border, multi} with prefix "SWT" gives "SWT.BORDER |
	 * SWT.MULTI"; an empty set gives "SWT.NONE".
	 */
	private String getStringValue(TreeSet set) throws PropertyException {
		StringBuffer sb = new StringBuffer();
		Iterator iterator = set.iterator();
		while (iterator.hasNext()) {
			Object style = iterator.next();
			if (sb.length() > 0) {
				sb.append(" | ");
			}
			sb.append(m_Prefix + "." + style.toString().toUpperCase());
		}
		if (sb.length() == 0) {
			return m_Prefix + ".NONE";
		}
		return sb.toString();
	}

	public Map getCategoryToStylesMap() {
		return m_CategoryToStylesMap;
	}

}
