/*
 * Shows a Rectangle value as expandable read-only text. Its children are the x, y, width and
 * height fields, each a FieldProperty on the current rectangle object.
 */
package ru.teltenia.eclipse.plugins.designer.properties.editors;

import org.apache.commons.lang.StringUtils;
import org.eclipse.swt.graphics.Rectangle;

import ru.teltenia.eclipse.plugins.designer.properties.PropertyException;
import ru.teltenia.eclipse.plugins.designer.properties.types.FieldProperty;
import ru.teltenia.eclipse.plugins.designer.properties.types.IProperty;

public class RectanglePropertyEditor extends ComplexTextPropertyEditor {
    private Rectangle m_Rectangle;

    public IProperty[] getProperties() throws PropertyException {
        // Children are built fresh on each call, against the rectangle the property holds at that
        // moment.
        String[] names = StringUtils.split("x,y,width,height", ",");
        IProperty[] properties = new IProperty[names.length];
        for (int i = 0; i < names.length; i++)
            properties[i] = new FieldProperty(m_Property.getValue(), names[i]);
        return properties;
    }
}
