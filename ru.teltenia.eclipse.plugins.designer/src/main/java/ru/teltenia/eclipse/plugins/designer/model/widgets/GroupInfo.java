/*
 * Models an SWT Group, a Composite with a title: CompositeInfo builds it and its children, and
 * this class adds the title text. The name "setText" ties together the editable property, the
 * value read back in applyProperties and the source-property suffix.
 */
package ru.teltenia.eclipse.plugins.designer.model.widgets;

import java.util.ArrayList;
import java.util.LinkedList;

import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.dom.ClassInstanceCreation;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;

import ru.teltenia.eclipse.plugins.designer.model.JavaInfo;
import ru.teltenia.eclipse.plugins.designer.model.properties.StringArgumentOfMethodProperty;
import ru.teltenia.eclipse.plugins.designer.properties.PropertyException;

public class GroupInfo extends CompositeInfo
{
	////////////////////////////////////////////////////////////////////////////
	//
	// Constructors
	//
	////////////////////////////////////////////////////////////////////////////
    
	public GroupInfo() {}
    
	public GroupInfo(IMethod method, ClassInstanceCreation node, LinkedList blockList) throws PropertyException{
		super(method, node, blockList);
	}
    
	////////////////////////////////////////////////////////////////////////////
	//
	// Properties
	//
	////////////////////////////////////////////////////////////////////////////
    
	protected ArrayList getPropertyList() throws PropertyException{
		// The title property is appended after all inherited ones, including the composite style
		// group.
		ArrayList list = copy(super.getPropertyList());
		list.add(new StringArgumentOfMethodProperty(this, "setText", ""));
		return list;
	}

	////////////////////////////////////////////////////////////////////////////
	//
	// Creation
	//
	////////////////////////////////////////////////////////////////////////////
    
	protected Control createSingleControl(Composite parent, int mode) throws PropertyException{
		// Uses the style bits from the inherited style property; mode is not consulted.
		Group group = new Group(parent, getSWTStyles());
		return group;
	}

	protected void applyProperties(int mode) throws PropertyException{
		// The superclass runs first, so the tooltip and layout data are set before the title; the
		// title falls back to empty text when the source has no setText call.
		super.applyProperties(mode);
		Group group = (Group)m_Control;
		group.setText(getStringArgumentValue("setText", 0, ""));
	}

	////////////////////////////////////////////////////////////////////////////
	//
	// Icon
	//
	////////////////////////////////////////////////////////////////////////////

	public Image getIcon(){
		return getIcon("group_obj.gif");
	}

	////////////////////////////////////////////////////////////////////////////
	//
	// Source
	//
	////////////////////////////////////////////////////////////////////////////

	protected String getNewControlCode(JavaInfo parent){
		// SWT.NONE is written whatever styles are chosen; a parent variable named shell yields new
		// Group(shell, SWT.NONE).
		return new StringBuffer("new Group(").append(parent.m_Variable).append(", SWT.NONE)").toString();
	}
    
	protected ArrayList getSourceProperties(){
		return addAll(super.getSourceProperties(), new String[] {".setText"});
	}
    
}
