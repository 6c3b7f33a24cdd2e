/*
 * Edits an int property of SWT style bits as a set of named flags. Each name is upper-cased and
 * read by reflection as a public static int field of SWT. hasItem, addItem and removeItem test,
 * set and clear those bits on the stored Integer. getText lists, in lower case, the names whose
 * bits are all set.
 */
package ru.teltenia.eclipse.plugins.designer.properties.editors;

import java.lang.reflect.Field;

import org.eclipse.swt.SWT;

import ru.teltenia.eclipse.plugins.designer.properties.PropertyException;

public class BasicSWTStylePropertyEditor extends SetPropertyEditor {
    private String[] m_Items;
    
    public BasicSWTStylePropertyEditor(String[] items) {
        super();

        m_Items = items;
    }

    public String getText() throws PropertyException {
	    try {
	        int value = ((Integer)m_Property.getValue()).intValue();
	        
	        String s = "";
	        Object[] items = getAllItems();
	        for (int i = 0; i < items.length; i++) {
	            String styleName = (String)items[i];
	            int styleValue = getStyleValue(styleName);
	            // A flag counts only when all of its bits are present. For example, value 6 with
	            // style 4 gives 6&4 = 4, so it is listed; with style 9 it gives 0, so it is not. A
	            // style of 0 always matches.
	            if ((value & styleValue) == styleValue) {
	                if (s.length() != 0) s += ",";
	                s += styleName.toLowerCase();
	            }
	        }
	        // For example, "[border,flat]", or "[]" when no flag matches.
	        return "[" + s + "]";
	    } catch(Throwable e) {
	        throw new PropertyException(e);
	    }
	}

	private int getStyleValue(String styleName) throws PropertyException {
	    try {
		    Class cls = SWT.class;
	        // A name with no matching public field in SWT raises an exception, which is rethrown
	        // as PropertyException.
	        Field field = cls.getField(styleName.toUpperCase());
	        // The field is static, so no instance is needed to read it.
	        return field.getInt(null);
	    } catch(Throwable e) {
	        throw new PropertyException(e);
	    }
	}

    // By default -- the style names given to the constructor
	protected /*virtual*/ Object[] getAllItems() throws PropertyException {
	    return m_Items;
	}

	protected /*virtual*/ boolean hasItem(Object item) throws PropertyException {
	    int value = ((Integer)m_Property.getValue()).intValue();
	    int styleValue = getStyleValue((String)item);
	    if ((value & styleValue) == styleValue)
	        return true;
	    return false;         
	}

	protected /*virtual*/ void addItem(Object item) throws PropertyException {
	    int value = ((Integer)m_Property.getValue()).intValue();
	    int styleValue = getStyleValue((String)item);
	    // OR adds the style's bits and leaves the other bits untouched.
	    m_Property.setValue(new Integer(value | styleValue));
	}

	protected /*virtual*/ void removeItem(Object item) throws PropertyException {
	    int value = ((Integer)m_Property.getValue()).intValue();
	    int styleValue = getStyleValue((String)item);
	    // AND with the complement clears only the style's bits. For example, 6 & ~4 = 2.
	    m_Property.setValue(new Integer(value & (~styleValue)));
	}
}
