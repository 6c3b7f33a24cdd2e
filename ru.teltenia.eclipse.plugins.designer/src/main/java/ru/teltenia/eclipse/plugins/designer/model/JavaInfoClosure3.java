package ru.teltenia.eclipse.plugins.designer.model;

import java.util.ArrayList;

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.ASTVisitor;
import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.MethodInvocation;

final
class JavaInfoClosure3 extends ASTVisitor {

  final JavaInfo javaInfo;

  JavaInfoClosure3(JavaInfo javaInfo, String s, ArrayList arraylist) {
    this.javaInfo = javaInfo;
    methodName = s;
    list = arraylist;
  }

  public void preVisit(ASTNode node) {
    if (node instanceof MethodInvocation) {
      MethodInvocation methodInvocation = (MethodInvocation) node;
      Expression expression = methodInvocation.getExpression();
      if (expression != null && expression.toString().equals(javaInfo.m_Variable) && methodInvocation.getName().toString().equals(methodName)) {
        list.add(node);
        return;
      }
    }
  }

  private final String methodName;
  private final ArrayList list;
}
