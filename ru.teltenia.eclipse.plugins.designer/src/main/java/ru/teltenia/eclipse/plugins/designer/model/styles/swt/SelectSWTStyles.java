/*
 * A category whose styles are alternatives, plus a default name the editor shows when none is set.
 */
package ru.teltenia.eclipse.plugins.designer.model.styles.swt;

public class SelectSWTStyles extends SWTStyles {
	private String m_Default;

	/**
	 * Constructor for SelectSWTStyles.
	 */
	public SelectSWTStyles(String[] styles, String def) {
		super(styles);
		m_Default = def;
	}

	public String getDefault() {
		return m_Default;
	}

}
