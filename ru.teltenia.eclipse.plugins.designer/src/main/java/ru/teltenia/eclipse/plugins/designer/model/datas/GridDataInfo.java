/*
 * Models an SWT GridData creation. It adds a single "combine" style choice (fill_vertical,
 * fill_horizontal, fill_both, defaulting to empty) to the inherited properties, and setLayoutData
 * builds a GridData from the chosen style bits and attaches it to the control.
 */
package ru.teltenia.eclipse.plugins.designer.model.datas;

import java.util.ArrayList;
import java.util.LinkedList;

import org.apache.commons.collections.SequencedHashMap;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.dom.ClassInstanceCreation;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Control;

import ru.teltenia.eclipse.plugins.designer.model.styles.gridData.GridDataStyleProperty;
import ru.teltenia.eclipse.plugins.designer.model.styles.swt.SelectSWTStyles;
import ru.teltenia.eclipse.plugins.designer.properties.PropertyException;

public class GridDataInfo extends LayoutDataInfo
{
	public GridDataInfo(IMethod method, ClassInstanceCreation n, LinkedList blocks)
	{
		super(method, n, blocks);
	}
	
	protected ArrayList getPropertyList()
		throws PropertyException
	{
		ArrayList l = copy(super.getPropertyList());

		SequencedHashMap map = new SequencedHashMap();
		// SequencedHashMap keeps the three choices in insertion order.
		map.put("combine", new SelectSWTStyles(new String[] {
				"fill_vertical",
				"fill_horizontal",
				"fill_both",
		}, ""));
		
		l.add(new GridDataStyleProperty(this, map));
		return l;
	}
	
	public void setLayoutData(Control c, int count)
		throws PropertyException
	{
		int style = getGridDataStyle(0, 0);
		
		GridData gd = null;
		// A zero style falls back to the no-argument constructor instead of passing 0 explicitly.
		if (style != 0) {
			gd = new GridData(style);
		}
		else {
			gd = new GridData();
		}
		c.setLayoutData(gd);
	}
	
	public Image getIcon()
	{
		return getIcon("grid_data_obj.gif");
	}
	
}
