/*
 * Models an SWT GridLayout creation. Six field properties (margins, column count, equal-width flag
 * and spacings) are registered for editing, and setLayout copies their current values into a fresh
 * GridLayout installed on the composite.
 */
package ru.teltenia.eclipse.plugins.designer.model.layouts;

import java.util.ArrayList;
import java.util.LinkedList;

import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.dom.ClassInstanceCreation;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

import ru.teltenia.eclipse.plugins.designer.model.properties.BooleanFieldProperty;
import ru.teltenia.eclipse.plugins.designer.model.properties.IntegerFieldProperty;
import ru.teltenia.eclipse.plugins.designer.properties.PropertyException;

public class GridLayoutInfo extends LayoutInfo
{
	public GridLayoutInfo(IMethod method, ClassInstanceCreation n, LinkedList blocks)
	{
		super(method, n, blocks);
	}
	
	protected ArrayList getPropertyList()
		throws PropertyException
	{
		ArrayList l = copy(super.getPropertyList());		
		
		// Each default here is repeated as the fallback in setLayout, so keep the two in step when
		// editing either.
		l.add(new IntegerFieldProperty(this, "marginWidth", 5));
		l.add(new IntegerFieldProperty(this, "marginHeight", 5));
		l.add(new IntegerFieldProperty(this, "numColumns", 1));
		l.add(new BooleanFieldProperty(this, "makeColumnsEqualWidth", false));
		l.add(new IntegerFieldProperty(this, "horizontalSpacing", 5));
		l.add(new IntegerFieldProperty(this, "verticalSpacing", 5));
		return l;
	}	
	
	public void setLayout(Composite c, int count)
	{		
		GridLayout gl = new GridLayout();
		// numColumns falls back to 1, margins and spacings to 5, and makeColumnsEqualWidth to
		// false, the same values registered in getPropertyList.
		gl.numColumns = getIntegerFieldValue("numColumns", 1);
		gl.marginWidth = getIntegerFieldValue("marginWidth", 5);
		gl.marginHeight = getIntegerFieldValue("marginHeight", 5);
		gl.horizontalSpacing = getIntegerFieldValue("horizontalSpacing", 5);
		gl.verticalSpacing = getIntegerFieldValue("verticalSpacing", 5);
		gl.makeColumnsEqualWidth = getBooleanFieldValue("makeColumnsEqualWidth", false);
		c.setLayout(gl);
	}
	
	public Image getIcon()
	{
		return getIcon("grid_layout_obj.gif");
	}	
	
	protected ArrayList getSourceProperties()
	{
		// Unlike RowLayoutInfo, this override appends no field names of its own to the parent's
		// source properties.
		return addAll(super.getSourceProperties(),
				new String[] {
				});
	}
}
