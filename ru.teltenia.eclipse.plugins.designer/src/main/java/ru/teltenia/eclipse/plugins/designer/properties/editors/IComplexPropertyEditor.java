/*
 * Marks editors whose property splits into child properties, which getProperties returns.
 */
package ru.teltenia.eclipse.plugins.designer.properties.editors;

import ru.teltenia.eclipse.plugins.designer.properties.PropertyException;
import ru.teltenia.eclipse.plugins.designer.properties.types.IProperty;

public interface IComplexPropertyEditor {
    public IProperty[] getProperties() throws PropertyException;
}
