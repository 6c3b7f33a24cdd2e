/*
 * Shows a property as read-only text that can expand into child properties in the table. '+'
 * expands it, '-' collapses it, and toggleExpand flips the current state. Subclasses supply the
 * children through getProperties.
 */
package ru.teltenia.eclipse.plugins.designer.properties.editors;

import org.eclipse.swt.events.KeyEvent;

import ru.teltenia.eclipse.plugins.designer.properties.PropertyException;
import ru.teltenia.eclipse.plugins.designer.properties.types.IProperty;

public abstract class ComplexTextPropertyEditor extends ReadOnlyTextPropertyEditor
	implements IComplexPropertyEditor {

	abstract public IProperty[] getProperties() throws PropertyException;

	protected void handleKeyDown(KeyEvent e) {
        super.handleKeyDown(e);
        
        if (e.character == '+') m_Table.expand(m_Property);
        if (e.character == '-') m_Table.collapse(m_Property);
    }

    protected void toggleExpand() {
        if (m_Table.isExpanded(m_Property))
            m_Table.collapse(m_Property);
        else 
        	m_Table.expand(m_Property);
    }
}
