package ru.teltenia.eclipse.plugins.designer.model;

import ru.teltenia.eclipse.plugins.designer.model.widgets.ControlInfo;

/**
 * This interface is used to communicate with GUI elements
 * supplying property changing and control selection events.
 */
public interface IGUIListener {
  
  /**
   * Property was changed 
   */
  void propertyChanged();
  
  void controlSelected(ControlInfo control);
  
}
