/*
 * Models an SWT FillLayout creation. It adds a "dir" choice between horizontal and vertical to the
 * inherited properties, and setLayout builds a FillLayout from that choice and installs it on the
 * composite.
 */
package ru.teltenia.eclipse.plugins.designer.model.layouts;

import java.util.ArrayList;
import java.util.LinkedList;

import org.apache.commons.collections.SequencedHashMap;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.dom.ClassInstanceCreation;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

import ru.teltenia.eclipse.plugins.designer.model.styles.swt.SWTStyleProperty;
import ru.teltenia.eclipse.plugins.designer.model.styles.swt.SelectSWTStyles;
import ru.teltenia.eclipse.plugins.designer.properties.PropertyException;

public class FillLayoutInfo extends LayoutInfo
{
	public FillLayoutInfo(IMethod method, ClassInstanceCreation n, LinkedList blocks)
	{
		super(method, n, blocks);
	}
	
	protected ArrayList getPropertyList()
		throws PropertyException
	{
		ArrayList l = copy(super.getPropertyList());
		
		SequencedHashMap map = new SequencedHashMap();
		
		map.put("dir", new SelectSWTStyles(new String[] {
				"horizontal",
				"vertical",
		}, "horizontal"));		
		// The first argument 0 is the same one setLayout passes to getSWTStyle when it reads the
		// choice back.
		l.add(new SWTStyleProperty(this, 0, map, true));
		
		return l;
	}
	
	public void setLayout(Composite c, int count)
		throws PropertyException
	{		
		// SWT.HORIZONTAL here matches the "horizontal" default declared for the dir property, so
		// the two must be changed together.
		FillLayout fl = new FillLayout(getSWTStyle(0, SWT.HORIZONTAL));
		c.setLayout(fl);
	}
	
	public Image getIcon()
	{
		return getIcon("fill_layout_obj.gif");
	}
}
