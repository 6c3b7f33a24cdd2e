/*
 * Labels tree nodes by casting each element to JavaInfo and using its tree title and icon; any
 * other element throws ClassCastException.
 */
package ru.teltenia.eclipse.plugins.designer.views.tree;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

import ru.teltenia.eclipse.plugins.designer.model.JavaInfo;

public class ComponentsLabelProvider extends LabelProvider {
  public String getText(Object element) {
    JavaInfo javaInfo = (JavaInfo)element;
    return javaInfo.getTreeTitle();
  }
  
  public Image getImage(Object element) {
    JavaInfo javaInfo = (JavaInfo)element;
    return javaInfo.getIcon();
  }
}
