/*
 * Describes an in-place property editor. init binds the object and property, activate creates the
 * widgets under a parent, show places them in a rectangle, and deactivate ends editing. getText
 * gives the string to display.
 */
package ru.teltenia.eclipse.plugins.designer.properties.editors;

import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;

import ru.teltenia.eclipse.plugins.designer.properties.PropertyException;
import ru.teltenia.eclipse.plugins.designer.properties.types.IProperty;

public interface IPropertyEditor {
    void init(Object obj, IProperty property) throws PropertyException;

    String getText() throws PropertyException;
    
    void activate(Composite parent) throws PropertyException;
	void show(Rectangle rect) throws PropertyException;
    
	boolean isFocused();

    void deactivate() throws PropertyException;
}
