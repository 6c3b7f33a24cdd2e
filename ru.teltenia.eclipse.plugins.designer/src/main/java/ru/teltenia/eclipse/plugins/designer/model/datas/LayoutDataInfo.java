/*
 * Base model for layout-data creations such as GridData. Subclasses override setLayoutData to
 * attach a layout-data object to a control, while this base leaves the control's layout data
 * unchanged.
 */
package ru.teltenia.eclipse.plugins.designer.model.datas;

import java.util.LinkedList;

import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.dom.ClassInstanceCreation;
import org.eclipse.swt.widgets.Control;

import ru.teltenia.eclipse.plugins.designer.model.JavaInfo;
import ru.teltenia.eclipse.plugins.designer.properties.PropertyException;

public class LayoutDataInfo extends JavaInfo
{
	public LayoutDataInfo(IMethod method, ClassInstanceCreation n, LinkedList blocks)
	{
		super(method, n, blocks);
	}		
	
	/**
	 * По умолчанию ничего не делать
	 */	
	public void setLayoutData(Control c, int count)
		throws PropertyException
	{
		
	}
	
}
