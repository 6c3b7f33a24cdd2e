/*
 * String keys used as property names in the info models' change events.
 */
package ru.teltenia.eclipse.plugins.designer.model;

public interface Constants {

  public static final String PROPERTY_CHANGED = "one of the info properties was changed";
  public static final String BOUNDS_CHANGED   = "bounds of top level control was changed";
  
}
