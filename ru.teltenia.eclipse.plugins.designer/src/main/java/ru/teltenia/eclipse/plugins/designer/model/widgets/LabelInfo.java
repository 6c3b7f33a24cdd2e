/*
 * Models an SWT Label: its editable properties, the live Label built for the design view, and the
 * source text for a new one. Creation goes through ControlInfo.createControl, which calls
 * createSingleControl with the chosen style bits and then applyProperties to set the text.
 */
package ru.teltenia.eclipse.plugins.designer.model.widgets;

import java.util.ArrayList;
import java.util.LinkedList;

import org.apache.commons.collections.SequencedHashMap;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.dom.ClassInstanceCreation;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

import ru.teltenia.eclipse.plugins.designer.model.JavaInfo;
import ru.teltenia.eclipse.plugins.designer.model.properties.StringArgumentOfMethodProperty;
import ru.teltenia.eclipse.plugins.designer.model.styles.swt.SWTStyleProperty;
import ru.teltenia.eclipse.plugins.designer.model.styles.swt.SelectSWTStyles;
import ru.teltenia.eclipse.plugins.designer.model.styles.swt.SetSWTStyles;
import ru.teltenia.eclipse.plugins.designer.properties.PropertyException;

public class LabelInfo extends ControlInfo
{
	////////////////////////////////////////////////////////////////////////////
	//
	// Constructors
	//
	////////////////////////////////////////////////////////////////////////////
    
	public LabelInfo() {}
	
	public LabelInfo(IMethod method, ClassInstanceCreation node, LinkedList blockList) throws PropertyException{
		super(method, node, blockList);
	}
    
	////////////////////////////////////////////////////////////////////////////
	//
	// Properties
	//
	////////////////////////////////////////////////////////////////////////////
	
	protected ArrayList getPropertyList() throws PropertyException{
		ArrayList list = copy(super.getPropertyList());
		// Insertion order is kept, so the groups appear as control, align, dir, shadow.
		SequencedHashMap variants = new SequencedHashMap();
		// The control group is built without a default, while each SelectSWTStyles group below
		// names one, such as shadow_out for shadow rather than shadow_none.
		variants.put("control", new SetSWTStyles(new String[] {"border", "separator", "wrap"}));
		variants.put("align", new SelectSWTStyles(new String[] {"left", "center", "right"}, "left"));
		variants.put("dir", new SelectSWTStyles(new String[] {"horizontal", "vertical"}, "horizontal"));
		variants.put("shadow", new SelectSWTStyles(new String[] {"shadow_in", "shadow_out", "shadow_none"}, "shadow_out"));
		
		list.add(new SWTStyleProperty(this, variants));
		
		
		// Appended after the style property and after every inherited entry, so tooltip and
		// visibility come first.
		list.add(new StringArgumentOfMethodProperty(this, "setText", ""));
		return list;
	}


	////////////////////////////////////////////////////////////////////////////
	//
	// Creation
	//
	////////////////////////////////////////////////////////////////////////////
	
	protected Control createSingleControl(Composite parent, int mode) throws PropertyException{
		// Style bits come from the inherited style machinery; the mode argument is not used.
		return new Label(parent, getSWTStyles());
	}
    
	protected void applyProperties(int mode) throws PropertyException{
		// The superclass sets the tooltip and layout data first; the text is argument 0 of
		// setText, or empty when that call is absent.
		super.applyProperties(mode);
		Label label = (Label)m_Control;
		label.setText(getStringArgumentValue("setText", 0, ""));
	}
    
	////////////////////////////////////////////////////////////////////////////
	//
	// Icon
	//
	////////////////////////////////////////////////////////////////////////////
	
	public Image getIcon(){
		return getIcon("label_obj.gif");
	}
	
	////////////////////////////////////////////////////////////////////////////
	//
	// Source
	//
	////////////////////////////////////////////////////////////////////////////

	protected String getNewControlCode(JavaInfo parent){
		// SWT.NONE is written regardless of styles; a parent variable named composite gives new
		// Label(composite, SWT.NONE).
		return new StringBuffer("new Label(").append(parent.m_Variable).append(", SWT.NONE)").toString();
	}
    
	protected ArrayList getSourceProperties(){
		return addAll(super.getSourceProperties(), new String[] {".setText"});
	}
    
}
