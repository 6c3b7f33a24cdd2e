/*
 * Binds the set-style property to the prefix "SWT"; the short constructor keeps the base defaults
 * of argument index 1 and a non-optional argument, so an empty set is written as SWT.NONE.
 */
package ru.teltenia.eclipse.plugins.designer.model.styles.swt;

import java.util.Map;

import ru.teltenia.eclipse.plugins.designer.model.JavaInfo;
import ru.teltenia.eclipse.plugins.designer.model.styles.StaticSetStyleProperty;

public class SWTStyleProperty extends StaticSetStyleProperty {

	/**
	 * Constructor for SWTStyleProperty.
	 */
	public SWTStyleProperty(JavaInfo info, Map categoryToStylesMap) {
		super("SWT", info, categoryToStylesMap);
	}

	/**
	 * Constructor for SWTStyleProperty.
	 */
	public SWTStyleProperty(JavaInfo info, int argument, Map categoryToStylesMap, boolean optional) {
		super("SWT", info, argument, categoryToStylesMap, optional);
	}

}
