/*
 * Models a display-level container as a Composite that stretches its children with a FillLayout;
 * it reuses CompositeInfo's child walk and replaces only the widget it creates.
 */
package ru.teltenia.eclipse.plugins.designer.model.widgets;

import java.util.LinkedList;

import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.dom.ClassInstanceCreation;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import ru.teltenia.eclipse.plugins.designer.properties.PropertyException;

public class DisplayInfo extends CompositeInfo
{
	////////////////////////////////////////////////////////////////////////////
	//
	// Constructors
	//
	////////////////////////////////////////////////////////////////////////////
    
	public DisplayInfo(IMethod method, ClassInstanceCreation node, LinkedList blockList) throws PropertyException{
		super(method, node, blockList);
	}
    
	////////////////////////////////////////////////////////////////////////////
	//
	// Creation
	//
	////////////////////////////////////////////////////////////////////////////
    
	protected Control createSingleControl(Composite parent, int mode) {
		// This method ignores the selected SWT styles and the mode, creating an SWT.NONE
		// Composite. The FillLayout is installed before CompositeInfo.createControl walks the
		// children, so a LayoutInfo child can still replace it afterwards.
		Composite composite = new Composite(parent, SWT.NONE);
		FillLayout layout = new FillLayout();
		composite.setLayout(layout);
		return composite;
	}

	////////////////////////////////////////////////////////////////////////////
	//
	// Icon
	//
	////////////////////////////////////////////////////////////////////////////
    
	public Image getIcon() {
		return getIcon("display_obj.gif");
	}
}
