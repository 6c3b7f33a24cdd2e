/*
 * Holds the fixed list of style names for one editor category.
 */
package ru.teltenia.eclipse.plugins.designer.model.styles.swt;

public class SWTStyles {
	protected String [] m_Styles;

	/**
	 * Constructor for SWTStyles.
	 */
	public SWTStyles(String[] styles) {
		super();
		m_Styles = styles;
	}

	/**
	 * Returns the stored array itself, not a copy.
	 */
	public String[] getStyles() {
		return m_Styles;
	}

}
