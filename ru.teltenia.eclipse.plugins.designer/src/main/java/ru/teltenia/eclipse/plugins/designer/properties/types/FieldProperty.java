/*
 * Gives IProperty access to one public field of an object. The constructor finds the field once
 * with Class.getField, which also finds inherited public fields. Reads, writes and type lookups
 * then go straight to that Field, and every failure, including a null object or an unknown name,
 * becomes PropertyException.
 */
package ru.teltenia.eclipse.plugins.designer.properties.types;

import java.lang.reflect.Field;

import ru.teltenia.eclipse.plugins.designer.properties.PropertyException;

public class FieldProperty implements IProperty {
  // Constructor
  public FieldProperty(Object object, String property) throws PropertyException {
    m_Object = object;
    m_FieldName = property;
    try {
      m_Field = m_Object.getClass().getField(m_FieldName);
    } catch (Throwable e) {
      throw new PropertyException(e);
    }
  }
  // Methods
  public String getTitle() throws PropertyException {
    return m_FieldName;
  }

  public Object getValue() throws PropertyException{
    try {
      return m_Field.get(m_Object);
    } catch (Throwable e) {
      throw new PropertyException(e);
    }
  }

  public Class getValueClass() throws PropertyException {
    try {
      Class type = m_Field.getType();
      return type;
    } catch (Throwable e) {
      throw new PropertyException(e);
    }
  }

  public void setValue(Object value) throws PropertyException {
    try {
      // A value of the wrong type, or a final field, makes set throw, and that exception is
      // wrapped here.
      m_Field.set(m_Object, value);
    } catch (Throwable e) {
      throw new PropertyException(e);
    }
  }
  // Fields
  protected Object m_Object;
  protected String m_FieldName;
  private Field m_Field;
}
