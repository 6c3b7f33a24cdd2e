/*
 * Models an SWT Composite and builds its whole subtree of live controls. createControl first lets
 * ControlInfo create and configure the Composite itself. It then walks the children in list order:
 * layout models install their layout on the new Composite, and control models recursively create
 * their own widgets with it as parent. Other child kinds are passed over. DisplayInfo, GroupInfo,
 * ShellInfo and TitleAreaDialogInfo reuse this walk and replace createSingleControl.
 */
package ru.teltenia.eclipse.plugins.designer.model.widgets;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

import org.apache.commons.collections.SequencedHashMap;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import ru.teltenia.eclipse.plugins.designer.model.JavaInfo;
import ru.teltenia.eclipse.plugins.designer.model.layouts.LayoutInfo;
import ru.teltenia.eclipse.plugins.designer.model.styles.swt.SWTStyleProperty;
import ru.teltenia.eclipse.plugins.designer.model.styles.swt.SetSWTStyles;
import ru.teltenia.eclipse.plugins.designer.properties.PropertyException;

public class CompositeInfo extends ControlInfo
{
    ////////////////////////////////////////////////////////////////////////////
    //
    // Constructors
    //
    ////////////////////////////////////////////////////////////////////////////

    public CompositeInfo()
    {
    }

    public CompositeInfo(IMethod method, ASTNode node, LinkedList blockList) throws PropertyException
    {
        super(method, node, blockList);
    }

    ////////////////////////////////////////////////////////////////////////////
    //
    // Properties
    //
    ////////////////////////////////////////////////////////////////////////////

    protected ArrayList getPropertyList() throws PropertyException
    {
        ArrayList list = copy(super.getPropertyList());
        SequencedHashMap variants = new SequencedHashMap();
        variants.put("control", new SetSWTStyles(new String[] {"border", "flat"}));
        variants.put("composite", new SetSWTStyles(new String[] {"no_radio_group"}));
        list.add(new SWTStyleProperty(this, variants));
        return list;
    }

    ////////////////////////////////////////////////////////////////////////////
    //
    // Creation
    //
    ////////////////////////////////////////////////////////////////////////////

    public Control createControl(Composite parent, int mode) throws PropertyException
    {
        // The superclass call creates this Composite and applies its own properties, including
        // layout data from its LayoutDataInfo children, before any child widget exists.
        Composite composite = (Composite)super.createControl(parent, mode);
        	// create all children hierarchy
        Iterator I = m_Children.iterator();
        
        while (I.hasNext()){
        	JavaInfo info = (JavaInfo)I.next();
        	// Layouts take effect on the Composite at their position in m_Children; for children
        	// ordered Button then Layout, the Button widget already exists when setLayout runs.
        	if (info instanceof LayoutInfo){
        		LayoutInfo layoutInfo = (LayoutInfo) info;
        		// layout
        		layoutInfo.setLayout(composite, mode);
        	}
        	// Создание дочерних элементов
        	if (!(info instanceof ControlInfo)){
        		continue;
        	}
        	ControlInfo controlInfo = (ControlInfo)info;
        	// A child CompositeInfo repeats this whole walk for its own children, so one call
        	// builds the full tree under this node.
        	controlInfo.createControl(composite, mode);
        }

		
        return composite;
    }

    protected Control createSingleControl(Composite parent, int mode) throws PropertyException
    {
    	// Style bits come from the selected SWT styles; mode is not consulted here.
    	Composite result = new Composite(parent, getSWTStyles());
        return result;
    }

    ////////////////////////////////////////////////////////////////////////////
    //
    // Icon
    //
    ////////////////////////////////////////////////////////////////////////////

    public Image getIcon()
    {
        return getIcon("composite_obj.gif");
    }

    ////////////////////////////////////////////////////////////////////////////
    //
    // Source
    //
    ////////////////////////////////////////////////////////////////////////////

    protected String getNewControlCode(JavaInfo parent)
    {
        // SWT.NONE is written regardless of the selected styles; a parent variable named shell
        // yields new Composite(shell, SWT.NONE).
        return new StringBuffer("new Composite(").append(parent.m_Variable)
                                                 .append(", SWT.NONE)")
                                                 .toString();
    }

    protected ArrayList getSourceProperties()
    {
        return addAll(super.getSourceProperties(),
                      new String[] {".setLayout"});
    }
}
