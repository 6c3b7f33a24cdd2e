/*
 * Binds the set-style property to the prefix "GridData". The two-argument constructor reads the
 * first constructor argument (index 0) and marks it optional, so clearing every style writes empty
 * text rather than GridData.NONE.
 */
package ru.teltenia.eclipse.plugins.designer.model.styles.gridData;

import java.util.Map;

import ru.teltenia.eclipse.plugins.designer.model.JavaInfo;
import ru.teltenia.eclipse.plugins.designer.model.styles.StaticSetStyleProperty;

public class GridDataStyleProperty extends StaticSetStyleProperty {

	/**
	 * Constructor for GridDataStyleProperty.
	 */
	public GridDataStyleProperty(JavaInfo info, Map categoryToStylesMap) {
		super("GridData", info, 0, categoryToStylesMap, true);
	}

	/**
	 * Constructor for GridDataStyleProperty.
	 */
	public GridDataStyleProperty(JavaInfo info, int argument, Map categoryToStylesMap, boolean optional) {
		super("GridData", info, argument, categoryToStylesMap, optional);
	}

}
