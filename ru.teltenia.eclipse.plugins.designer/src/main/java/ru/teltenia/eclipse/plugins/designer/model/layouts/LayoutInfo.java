/*
 * Base model for layout creations. The FillLayout, GridLayout and RowLayout models override
 * setLayout to install an SWT layout on a composite, while this base leaves the composite's layout
 * unchanged.
 */
package ru.teltenia.eclipse.plugins.designer.model.layouts;

import java.util.LinkedList;

import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.dom.ClassInstanceCreation;
import org.eclipse.swt.widgets.Composite;

import ru.teltenia.eclipse.plugins.designer.model.JavaInfo;
import ru.teltenia.eclipse.plugins.designer.properties.PropertyException;

public class LayoutInfo extends JavaInfo
{
	public LayoutInfo(IMethod method, ClassInstanceCreation n, LinkedList blocks)
	{
		super(method, n, blocks);
	}

	/**
	 * По умолчанию ничего не делать
	 */
	public void setLayout(Composite c, int count)
		throws PropertyException
	{
	
	}

}
