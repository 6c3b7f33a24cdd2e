/*
 * Collects into the shared list, in visit order, every call of the given method on the info's
 * variable. For variable `b` and name `setText`, `b.setText("x")` is added, but `setText("x")` and
 * `a.b.setText()` are not.
 */
package ru.teltenia.eclipse.plugins.designer.model;

import java.util.ArrayList;

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.ASTVisitor;
import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.MethodInvocation;

final class MethodInvocationCollector extends ASTVisitor {

  final JavaInfo javaInfo;

  MethodInvocationCollector(JavaInfo javaInfo, String methodName, ArrayList list) {
    this.javaInfo = javaInfo;
    this.methodName = methodName;
    this.list = list;
  }

  public void preVisit(ASTNode node) {
    if (node instanceof MethodInvocation) {
      MethodInvocation methodInvocation = (MethodInvocation) node;
      Expression expression = methodInvocation.getExpression();
      // A call without a receiver has a null expression, so it is skipped before toString is
      // reached.
      if (expression != null && expression.toString().equals(javaInfo.m_Variable) && methodInvocation.getName().toString().equals(methodName)) {
        list.add(node);
        return;
      }
    }
  }

  private final String methodName;
  private final ArrayList list;
}
