/*
 * Models an SWT Text field: its editable properties, the live Text widget for the design view, and
 * source text for a new one. Its property list puts the style group, text and text limit ahead of
 * the inherited entries. applyProperties pushes just the text onto the widget, after the
 * superclass has set the tooltip and layout data.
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
import org.eclipse.swt.widgets.Text;

import ru.teltenia.eclipse.plugins.designer.model.JavaInfo;
import ru.teltenia.eclipse.plugins.designer.model.properties.IntegerArgumentOfMethodProperty;
import ru.teltenia.eclipse.plugins.designer.model.properties.StringArgumentOfMethodProperty;
import ru.teltenia.eclipse.plugins.designer.model.styles.swt.SWTStyleProperty;
import ru.teltenia.eclipse.plugins.designer.model.styles.swt.SelectSWTStyles;
import ru.teltenia.eclipse.plugins.designer.model.styles.swt.SetSWTStyles;
import ru.teltenia.eclipse.plugins.designer.properties.PropertyException;

public class TextInfo extends ControlInfo
{
	////////////////////////////////////////////////////////////////////////////
	//
	// Constructors
	//
	////////////////////////////////////////////////////////////////////////////
    
	public TextInfo() {}
    
	public TextInfo(IMethod method, ClassInstanceCreation node, LinkedList blockList) throws PropertyException{
		super(method, node, blockList);
	}
    
	////////////////////////////////////////////////////////////////////////////
	//
	// Properties
	//
	////////////////////////////////////////////////////////////////////////////
    
	protected ArrayList getPropertyList() throws PropertyException{
		
		ArrayList list = new ArrayList();
		// Groups keep insertion order: control, align, lines, edit; align and lines each name a
		// default, left and single.
		SequencedHashMap variants = new SequencedHashMap();
		variants.put("control", new SetSWTStyles(new String[] {"border", "flat"}));
		variants.put("align", new SelectSWTStyles(new String[] {"left", "center", "right"}, "left"));
		variants.put("lines", new SelectSWTStyles(new String[] {"single", "multi"}, "single"));
		variants.put("edit", new SetSWTStyles(new String[] {"read_only", "wrap"}));
		list.add(new SWTStyleProperty(this, variants));
		list.add(new StringArgumentOfMethodProperty(this, "setText", ""));
		// Unlike the string and boolean properties, this one is built without a default value.
		list.add(new IntegerArgumentOfMethodProperty(this, "setTextLimit"));
		// Inherited properties come last, after the Text-specific ones.
		list.addAll(super.getPropertyList());
		return list;
	}
	
	////////////////////////////////////////////////////////////////////////////
	//
	// Creation
	//
	////////////////////////////////////////////////////////////////////////////
    
	protected Control createSingleControl(Composite parent, int mode) throws PropertyException{
        return new Text(parent, getSWTStyles());
	}
    
	protected void applyProperties(int mode) throws PropertyException{
		super.applyProperties(mode);
		Text text = (Text)m_Control;
		// Argument 0 of setText in the source, or empty text when no such call exists.
		text.setText(getStringArgumentValue("setText", 0, ""));
	}
    
	////////////////////////////////////////////////////////////////////////////
	//
	// Icon
	//
	////////////////////////////////////////////////////////////////////////////
    
	public Image getIcon() {
		return getIcon("text_obj.gif");
	}
    
	////////////////////////////////////////////////////////////////////////////
	//
	// Source
	//
	////////////////////////////////////////////////////////////////////////////

	protected String getNewControlCode(JavaInfo parent) {
		// SWT.NONE is written whatever styles are chosen; a parent variable named composite yields
		// new Text(composite, SWT.NONE).
		return new StringBuffer("new Text(").append(parent.m_Variable).append(", SWT.NONE)").toString();
	}
    
	protected ArrayList getSourceProperties(){
		// These suffixes match the method names used by the text and text-limit properties above.
		return addAll(super.getSourceProperties(), new String[] {".setText", ".setTextLimit"});
	}
}
