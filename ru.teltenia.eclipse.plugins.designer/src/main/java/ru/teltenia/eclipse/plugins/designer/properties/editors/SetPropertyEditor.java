/*
 * Edits a property that holds a set of items. Each item from getAllItems becomes a Boolean child
 * property: its value says whether the item is in the set, and setting it adds or removes the
 * item. Space toggles expansion, in addition to '+' and '-'. Subclasses define the items and the
 * membership operations.
 */
package ru.teltenia.eclipse.plugins.designer.properties.editors;

import org.eclipse.swt.events.KeyEvent;

import ru.teltenia.eclipse.plugins.designer.properties.PropertyException;
import ru.teltenia.eclipse.plugins.designer.properties.types.IProperty;

public abstract class SetPropertyEditor extends ComplexTextPropertyEditor {

	public IProperty[] getProperties() throws PropertyException {
		Object[] items = getAllItems();
        IProperty[] properties = new IProperty[items.length];
        for (int i = 0; i < items.length; i++) {
        	Object item = items[i];
            // New child objects are made on every call.
            properties[i] = new ItemProperty(item);
        }
        return properties;
    }

    
    protected void handleKeyDown(KeyEvent e) {
        super.handleKeyDown(e);
        
        if (e.character == ' ') toggleExpand();
    }    
    
    
    // inner class ItemProperty -----------------------------------------------
    
    private class ItemProperty implements IProperty {
    	Object m_Item;
    	
    	ItemProperty(Object item) {
            m_Item = item;
    	}

    	/**
    	 * The child's title is the item's toString.
    	 */
    	public String getTitle() throws PropertyException {
            return m_Item.toString();
        }

		public Object getValue() throws PropertyException {
		    // Membership is worked out again on every read, so the child always reflects the
		    // current property value.
		    return new Boolean(hasItem(m_Item));
		}

		public Class getValueClass() throws PropertyException {
			return Boolean.class;
		}

		public void setValue(Object value) throws PropertyException {
		    // The value must be a Boolean: true adds the item and false removes it.
		    if (((Boolean)value).booleanValue())
		        addItem(m_Item);
		    else
		        removeItem(m_Item);
		}
    }

    
    // abstract --------------------------------------------------------------
    
    protected abstract Object[] getAllItems() throws PropertyException;
    
    
    protected abstract boolean hasItem(Object item) throws PropertyException;
    
    
    protected abstract void addItem(Object item) throws PropertyException;
    
    
    protected abstract void removeItem(Object item) throws PropertyException;
}
