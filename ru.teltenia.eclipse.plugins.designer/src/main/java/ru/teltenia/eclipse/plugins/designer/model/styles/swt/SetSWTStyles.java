/*
 * Marks a category whose styles can be combined freely, with no default.
 */
package ru.teltenia.eclipse.plugins.designer.model.styles.swt;

public class SetSWTStyles extends SWTStyles {
	public SetSWTStyles(String[] styles) {
		super(styles);
	}
}
