/*
 * Uniform access to one named value of an object: its title, value, declared type and assignment,
 * each able to throw PropertyException.
 */
package ru.teltenia.eclipse.plugins.designer.properties.types;

import ru.teltenia.eclipse.plugins.designer.properties.PropertyException;

public interface IProperty {
  public String getTitle() throws PropertyException ;
  public Object getValue() throws PropertyException ;
  public void setValue(Object value) throws PropertyException ;
  public Class getValueClass() throws PropertyException ;
}
