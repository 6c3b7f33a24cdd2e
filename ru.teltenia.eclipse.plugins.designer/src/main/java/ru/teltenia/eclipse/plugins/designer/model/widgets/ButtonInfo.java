/*
 * Models an SWT Button in the designer: it lists the properties a user can edit, builds a live
 * Button for the design view, and writes the source text for a new one. Creation runs through
 * ControlInfo.createControl. That method calls createSingleControl here to build the widget with
 * the chosen SWT style bits, then applyProperties to push the selection and text onto it. The
 * method names "setText" and "setSelection" link three things: the property list, the values read
 * back in applyProperties and the source-property suffixes. Renaming one of them means renaming
 * all three.
 */
package ru.teltenia.eclipse.plugins.designer.model.widgets;

import java.util.ArrayList;
import java.util.LinkedList;

import org.apache.commons.collections.SequencedHashMap;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.dom.ClassInstanceCreation;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import ru.teltenia.eclipse.plugins.designer.model.JavaInfo;
import ru.teltenia.eclipse.plugins.designer.model.properties.BooleanArgumentOfMethodProperty;
import ru.teltenia.eclipse.plugins.designer.model.properties.StringArgumentOfMethodProperty;
import ru.teltenia.eclipse.plugins.designer.model.styles.swt.SWTStyleProperty;
import ru.teltenia.eclipse.plugins.designer.model.styles.swt.SelectSWTStyles;
import ru.teltenia.eclipse.plugins.designer.model.styles.swt.SetSWTStyles;
import ru.teltenia.eclipse.plugins.designer.properties.PropertyException;

public class ButtonInfo extends ControlInfo
{
    ////////////////////////////////////////////////////////////////////////////
    //
    // Constructors
    //
    ////////////////////////////////////////////////////////////////////////////

    public ButtonInfo()
    {
    }

    /**
     * Builds the model from a parsed constructor call; the method, node and block list go
     * unchanged to ControlInfo.
     */
    public ButtonInfo(IMethod method, ClassInstanceCreation node, LinkedList blockList) throws PropertyException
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
        // SequencedHashMap keeps insertion order, so the style groups come out as control, type,
        // align, dir.
        SequencedHashMap variants = new SequencedHashMap();
        variants.put("control", new SetSWTStyles(new String[] {"border", "flat"}));
        // Unlike the "control" group, each SelectSWTStyles group takes a second argument naming
        // one of its own options as the default, here push.
        variants.put("type", new SelectSWTStyles(new String[] {"arrow", "push", "check", "radio"}, "push"));
        variants.put("align", new SelectSWTStyles(new String[] {"left", "center", "right"}, "left"));
        variants.put("dir", new SelectSWTStyles(new String[] {"up", "down", "left", "right"},"up"));
        list.add(new SWTStyleProperty(this, variants));

        list.add(new StringArgumentOfMethodProperty(this, "setText", ""));
        // The defaults given here, empty text and false, match the fallbacks used when
        // applyProperties reads the values back.
        list.add(new BooleanArgumentOfMethodProperty(this, "setSelection", false));
        return list;
    }

    ////////////////////////////////////////////////////////////////////////////
    //
    // Creation
    //
    ////////////////////////////////////////////////////////////////////////////

    protected Control createSingleControl(Composite parent, int mode) throws PropertyException
    {
        return new Button(parent, getSWTStyles());
    }

    protected void applyProperties(int mode) throws PropertyException
    {
        super.applyProperties(mode);
        Button button = (Button)m_Control;
        // Each value is argument 0 of the matching call in the source, with the same default when
        // that call is absent.
        button.setSelection(getBooleanArgumentValue("setSelection", 0, false));
        button.setText(getStringArgumentValue("setText", 0, ""));
    }

    ////////////////////////////////////////////////////////////////////////////
    //
    // Icon
    //
    ////////////////////////////////////////////////////////////////////////////

    public Image getIcon()
    {
        return getIcon("button_obj.gif");
    }

    ////////////////////////////////////////////////////////////////////////////
    //
    // Source
    //
    ////////////////////////////////////////////////////////////////////////////

    protected String getNewControlCode(JavaInfo parent)
    {
        // SWT.NONE is always written, whatever styles are selected; for a parent variable named
        // shell the result is new Button(shell, SWT.NONE).
        return new StringBuffer("new Button(").append(parent.m_Variable)
                                              .append(", SWT.NONE)")
                                              .toString();
    }

    protected ArrayList getSourceProperties()
    {
        return addAll(super.getSourceProperties(),
                      new String[] {".setText", ".setSelection"});
    }
}
