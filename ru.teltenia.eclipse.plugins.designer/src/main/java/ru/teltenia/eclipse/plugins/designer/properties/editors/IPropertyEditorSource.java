/*
 * Lets a property supply its own editor, which the factory uses in place of its type-based choice.
 */
package ru.teltenia.eclipse.plugins.designer.properties.editors;

import ru.teltenia.eclipse.plugins.designer.properties.PropertyException;

public interface IPropertyEditorSource {
	IPropertyEditor getPropertyEditor() throws PropertyException;
}
