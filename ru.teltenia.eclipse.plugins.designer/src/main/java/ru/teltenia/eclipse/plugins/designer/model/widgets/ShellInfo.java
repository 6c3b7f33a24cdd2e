/*
 * Models a top-level SWT Shell that serves as the root of a preview tree. The no-argument
 * createControl starts creation with no parent in CREATE_PREVIEW mode, and CompositeInfo then
 * builds the children inside the new Shell. The shell title is the one property added here.
 */
package ru.teltenia.eclipse.plugins.designer.model.widgets;

import java.util.ArrayList;
import java.util.LinkedList;

import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.dom.ClassInstanceCreation;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

import ru.teltenia.eclipse.plugins.designer.model.properties.StringArgumentOfMethodProperty;
import ru.teltenia.eclipse.plugins.designer.properties.PropertyException;

public class ShellInfo extends CompositeInfo
{
	//////////////////////////////////////////////////////////////////////////
	//
	// Constructors
	//
	////////////////////////////////////////////////////////////////////////////
    
	public ShellInfo(IMethod method, ClassInstanceCreation node,
					 LinkedList blockList) throws PropertyException{
		super(method, node, blockList);
	}
    
	////////////////////////////////////////////////////////////////////////////
	//
	// Properties
	//
	////////////////////////////////////////////////////////////////////////////
    
	protected ArrayList getPropertyList() throws PropertyException{
		// Starts a fresh list so the title comes before every inherited property, rather than
		// after them as in ButtonInfo or LabelInfo.
		ArrayList list = new ArrayList();
		list.add(new StringArgumentOfMethodProperty(this, "setText", ""));
		
		list.addAll(super.getPropertyList());
		return list;
	}
    
	////////////////////////////////////////////////////////////////////////////
	//
	// Creation
	//
	////////////////////////////////////////////////////////////////////////////

	public void createControl() throws PropertyException
	{
		// A null parent works here because preview mode creates a parentless Shell.
		createControl(null, CREATE_PREVIEW);
	}

	protected Control createSingleControl(Composite parent, int mode)
		throws PropertyException
	{
		Control control = null;
		// Any other mode yields a Composite under the given parent, using the selected style bits.
		if (mode == CREATE_PREVIEW) {
			control = new Shell();
		} else {
			control = new Composite(parent, getSWTStyles());
		}
		return control;
	}
    
	protected void applyProperties(int mode) throws PropertyException{
		super.applyProperties(mode);
		Shell shell = (Shell)m_Control;
		// The title falls back to empty text when the source has no setText call.
		shell.setText(getStringArgumentValue("setText", 0, ""));
	}
    
	////////////////////////////////////////////////////////////////////////////
	//
	// Icon
	//
	////////////////////////////////////////////////////////////////////////////
    
	public Image getIcon(){
		return getIcon("shell_obj.gif");
	}
    
	////////////////////////////////////////////////////////////////////////////
	//
	// Source
	//
	////////////////////////////////////////////////////////////////////////////

	protected ArrayList getSourceProperties()
	{
		return addAll(super.getSourceProperties(), new String[] {".setText"});
	}
    
}
