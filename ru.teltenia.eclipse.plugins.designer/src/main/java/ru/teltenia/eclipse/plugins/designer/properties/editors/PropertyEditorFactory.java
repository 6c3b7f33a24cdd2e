/*
 * Chooses an editor for a property and initialises it with the object and property. A property
 * implementing IPropertyEditorSource picks its own editor. Otherwise a property titled "style"
 * gets a style-flag editor, other values are matched by type, and anything unmatched gets
 * read-only text.
 */
package ru.teltenia.eclipse.plugins.designer.properties.editors;

import org.eclipse.swt.graphics.Rectangle;

import ru.teltenia.eclipse.plugins.designer.model.styles.swt.SWTStylePropertyEditor;
import ru.teltenia.eclipse.plugins.designer.properties.PropertyException;
import ru.teltenia.eclipse.plugins.designer.properties.types.IProperty;

public class PropertyEditorFactory {

    public static IPropertyEditor getEditor(Object obj, IProperty property) throws PropertyException {
        IPropertyEditor editor = getEditorNoInit(obj, property);
        
        // A source-supplied editor can be null; in that case null is returned without init.
        if (editor != null)
            editor.init(obj, property);
        return editor;
    }
    
    private static IPropertyEditor getEditorNoInit(Object obj, IProperty property) throws PropertyException {
        Object value = property.getValue();
        
        obj.getClass();
        property.getClass();
        property.getValueClass();
        if (property instanceof IPropertyEditorSource) {
        	return ((IPropertyEditorSource)property).getPropertyEditor();
        }
        
        // The title check comes before the type checks, so an Integer "style" gets the flag editor
        // rather than IntegerPropertyEditor.
        if (property.getTitle().equals("style")) {
        	// a plain int of style bits, such as TestComponent's field
        	if (value instanceof Integer)
        		return new BasicSWTStylePropertyEditor(new String[] {"border", "flat", "left", "center", "right"});
        	// Style values that are not Integer go to SWTStylePropertyEditor, which is built with
        	// the property.
        	return new SWTStylePropertyEditor(property);
        }
        if (value instanceof Rectangle) {
            return new RectanglePropertyEditor();
        }
        if (value instanceof String) {
            return new StringPropertyEditor();
        }
        if (value instanceof Integer) {
            return new IntegerPropertyEditor();
        }
        if (value instanceof Boolean) {
            return new BooleanPropertyEditor();
        }
        // The first matching type wins; a value of any other type, including null, ends up here.
        return new ReadOnlyTextPropertyEditor();
    }
}
