/*
 * Models an SWT RowLayout creation. Eight field properties are registered for editing: spacing,
 * four margins, and the wrap, pack and justify flags. setLayout copies their values into a new
 * RowLayout on the composite, and getSourceProperties names the same eight fields.
 */
package ru.teltenia.eclipse.plugins.designer.model.layouts;

import java.util.ArrayList;
import java.util.LinkedList;

import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.dom.ClassInstanceCreation;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;

import ru.teltenia.eclipse.plugins.designer.model.properties.BooleanFieldProperty;
import ru.teltenia.eclipse.plugins.designer.model.properties.IntegerFieldProperty;
import ru.teltenia.eclipse.plugins.designer.properties.PropertyException;

public class RowLayoutInfo extends LayoutInfo
{
	public RowLayoutInfo(IMethod method, ClassInstanceCreation n, LinkedList blocks)
	{
		super(method, n, blocks);
	}
	
	protected ArrayList getPropertyList()
		throws PropertyException
	{
		ArrayList l = copy(super.getPropertyList());		
		
		// Integer fields default to 3, wrap and pack to true, and justify to false. setLayout
		// repeats these as its fallbacks, so change both places together.
		l.add(new IntegerFieldProperty(this, "spacing", 3));
		l.add(new IntegerFieldProperty(this, "marginLeft", 3));
		l.add(new IntegerFieldProperty(this, "marginTop", 3));
		l.add(new IntegerFieldProperty(this, "marginRight", 3));
		l.add(new IntegerFieldProperty(this, "marginBottom", 3));
		l.add(new BooleanFieldProperty(this, "wrap", true));
		l.add(new BooleanFieldProperty(this, "pack", true));
		l.add(new BooleanFieldProperty(this, "justify", false));
		return l;
	}	
	
	public void setLayout(Composite c, int count)
	{		
		RowLayout rl = new RowLayout();
		rl.spacing = getIntegerFieldValue("spacing", 3);
		rl.marginLeft = getIntegerFieldValue("marginLeft", 3);
		// The assignment order differs from the property list but has no effect, because each
		// field is set independently before the layout is installed.
		rl.marginRight = getIntegerFieldValue("marginRight", 3);
		rl.marginTop = getIntegerFieldValue("marginTop", 3);
		rl.marginBottom = getIntegerFieldValue("marginBottom", 3);
		rl.wrap = getBooleanFieldValue("wrap", true);
		rl.pack = getBooleanFieldValue("pack", true);
		rl.justify = getBooleanFieldValue("justify", false);
		c.setLayout(rl);
	}
	
	public Image getIcon()
	{
		return getIcon("row_layout_obj.gif");
	}	
	
	protected ArrayList getSourceProperties()
	{
		// Each of the eight field names appears once with a leading "=", in the same order as in
		// getPropertyList.
		return addAll(super.getSourceProperties(),
				new String[] {
					"=spacing",
					"=marginLeft",
					"=marginTop",
					"=marginRight",
					"=marginBottom",
					"=wrap",
					"=pack",
					"=justify",
				});
	}		
}
