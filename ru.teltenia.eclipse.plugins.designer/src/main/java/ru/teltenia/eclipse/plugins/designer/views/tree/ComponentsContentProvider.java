/*
 * Feeds a JFace tree viewer from JavaInfo objects. The viewer input is an ArrayList of root infos,
 * whose elements become the top-level nodes. Each node's children come from its
 * JavaInfo.getChildren(), and hasChildren reuses that lookup. getParent always answers null.
 */
package ru.teltenia.eclipse.plugins.designer.views.tree;

import java.util.ArrayList;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

import ru.teltenia.eclipse.plugins.designer.model.JavaInfo;

public class ComponentsContentProvider implements ITreeContentProvider {
  public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
    // Any input that is not an ArrayList throws ClassCastException here; a null input leaves
    // m_Roots null.
    m_Roots = (ArrayList)newInput;
  }
  public void dispose() {
  }
  public Object[] getChildren(Object parentElement) {
    JavaInfo javaInfo = (JavaInfo)parentElement;
    return javaInfo.getChildren().toArray();
  }
  public boolean hasChildren(Object element) {
    // Builds the whole child array only to test whether it is empty.
    Object[] children = getChildren(element);
    if(children.length > 0){
      return true;
    }
    return false;
  }
  public Object[] getElements(Object inputElement) {
    ArrayList elements = (ArrayList)inputElement;
    return elements.toArray();
  }
  public Object getParent(Object element) {
    // With no parent known, the viewer cannot work out an element's ancestors from the element
    // alone.
    return null;
  }  
  private ArrayList m_Roots;
}
