/*
 * Exposes one JavaBeans property of an object through IProperty. The constructor finds the
 * property by name among the descriptors that Introspector reports for the object's class and
 * keeps the match. getValue and setValue then call that descriptor's getter or setter by
 * reflection. Any failure there, including a property that has no getter or no setter, comes back
 * as PropertyException.
 */
package ru.teltenia.eclipse.plugins.designer.properties.types;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;

import ru.teltenia.eclipse.plugins.designer.properties.PropertyException;

public class BeanProperty implements IProperty {
  // Constructor
  public BeanProperty(Object object, String property) throws PropertyException {
    // A null object fails at getClass() below with a NullPointerException, which the
    // IntrospectionException handler does not wrap.
    m_Object = object;
    m_Property = property;
    try {
      BeanInfo beanInfo = Introspector.getBeanInfo(m_Object.getClass());
      PropertyDescriptor[] properties = beanInfo.getPropertyDescriptors();

      for(int i = 0; i < properties.length; i++){
        // The match is exact and case-sensitive on the descriptor name, so a getter getFooBar
        // matches "fooBar"; the first match ends the search.
        if(properties[i].getName().equals(m_Property)){
          m_Descriptor = properties[i];
          break;
        }
      }
      // An unknown name ends construction with an unchecked RuntimeException; only introspection
      // errors become PropertyException.
      if(m_Descriptor == null){
        throw new RuntimeException("Property not found: " + m_Property);
      }
    } catch (IntrospectionException e) {
      throw new PropertyException(e);
    }
  }
  // Methods
  public String getTitle() throws PropertyException {
    return m_Property;
  }

  public Object getValue() throws PropertyException{
    try {
      Method readMethod = m_Descriptor.getReadMethod();
      Object value = readMethod.invoke(m_Object, null);
      return value;
    } catch (Throwable e) {
      throw new PropertyException(e);
    }
  }

  public Class getValueClass() throws PropertyException {
    try {
      Class type = m_Descriptor.getPropertyType();
      return type;
    } catch (Throwable e) {
      throw new PropertyException(e);
    }
  }

  public void setValue(Object value) throws PropertyException {
    try {
      Method writeMethod = m_Descriptor.getWriteMethod();
      writeMethod.invoke(m_Object, value);
    } catch (Throwable e) {
      throw new PropertyException(e);
    }
  }
  // Fields
  protected Object m_Object;
  protected String m_Property;
  protected PropertyDescriptor m_Descriptor;
}
