/*
 * Models a dialog root whose editable property list is empty. In preview it is a Shell laid out by
 * a GridLayout with no margins or spacing. Children are built inside it by CompositeInfo's walk.
 */
package ru.teltenia.eclipse.plugins.designer.model.widgets;

import java.util.ArrayList;
import java.util.LinkedList;

import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

import ru.teltenia.eclipse.plugins.designer.properties.PropertyException;

public class TitleAreaDialogInfo extends CompositeInfo
{
	//////////////////////////////////////////////////////////////////////////
	//
	// Constructors
	//
	////////////////////////////////////////////////////////////////////////////
    
	public TitleAreaDialogInfo() {}
    
	public TitleAreaDialogInfo(IMethod method, ASTNode node, LinkedList blockList) throws PropertyException{
		super(method, node, blockList);
	}
    
	////////////////////////////////////////////////////////////////////////////
	//
	// Properties
	//
	////////////////////////////////////////////////////////////////////////////
    
	protected ArrayList getPropertyList() throws PropertyException{
		// Starts empty without calling the superclass, so no inherited style, tooltip or
		// visibility property is offered.
		ArrayList list = new ArrayList();
		return list;
	}
    
	////////////////////////////////////////////////////////////////////////////
	//
	// Creation
	//
	////////////////////////////////////////////////////////////////////////////

	public void createControl() throws PropertyException{
		// Passing null works because preview mode builds a parentless Shell.
		createControl(null, CREATE_PREVIEW);
	}
    
	protected Control createSingleControl(Composite parent, int mode) throws PropertyException{
		Control control = null;
		if (mode == CREATE_PREVIEW) {
			Shell shell = new Shell();
			control = shell;
			GridLayout l = new GridLayout();
			// Zero margins and spacing let children fill the shell edge to edge.
			l.marginHeight = 0;
			l.marginWidth = 0;
			l.verticalSpacing = 0;
			l.horizontalSpacing = 0;
			shell.setLayout(l);
		} else {
			// Outside preview mode a plain SWT.NONE Composite is used, ignoring style settings.
			control = new Composite(parent, SWT.NONE);
		}
		return control;
	}
    
}
