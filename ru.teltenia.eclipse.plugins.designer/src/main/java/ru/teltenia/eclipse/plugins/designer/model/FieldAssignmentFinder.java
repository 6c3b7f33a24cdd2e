/*
 * AST visitor that finds the first assignment to a qualified field on the info's variable and
 * stores that Assignment node in the shared set. For example, with variable `button` and name
 * `text`, it finds `button.text = ...`.
 */
package ru.teltenia.eclipse.plugins.designer.model;

import java.util.HashSet;

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.ASTVisitor;
import org.eclipse.jdt.core.dom.Assignment;
import org.eclipse.jdt.core.dom.QualifiedName;

final class FieldAssignmentFinder extends ASTVisitor {

  final JavaInfo javaInfo;


  FieldAssignmentFinder(JavaInfo javaInfo, HashSet set, String name) {
    this.javaInfo = javaInfo;
    this.set = set;
    this.name = name;
  }

  public void preVisit(ASTNode node) {
    // A non-empty set means a match was already found, so only the first assignment in visit order
    // is kept.
    if (set.size() != 0) {
      return;
    }
    if (!(node instanceof Assignment)) {
      return;
    }
    Assignment ass = (Assignment) node;
    if (!(ass.getLeftHandSide() instanceof QualifiedName)) {
      return;
    }
    QualifiedName qname = (QualifiedName) ass.getLeftHandSide();
    if (qname.getQualifier().toString().equals(javaInfo.m_Variable) && qname.getName().toString().equals(name)) {
      set.add(node);
      return;
    }
  }

  private final HashSet set;
  private final String name;
}
