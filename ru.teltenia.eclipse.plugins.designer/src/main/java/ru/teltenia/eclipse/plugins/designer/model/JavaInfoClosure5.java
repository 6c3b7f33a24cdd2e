package ru.teltenia.eclipse.plugins.designer.model;

import java.util.ArrayList;
import java.util.HashMap;

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.ASTVisitor;
import org.eclipse.jdt.core.dom.ExpressionStatement;

final 
class JavaInfoClosure5 extends ASTVisitor {

  final JavaInfo javaInfo;

  JavaInfoClosure5(JavaInfo javaInfo, ArrayList arraylist, HashMap hashmap) {
    this.javaInfo = javaInfo;
    list = arraylist;
    statementToOrderMap = hashmap;
  }

  public void postVisit(ASTNode node) {
    if (!(node instanceof ExpressionStatement)) {
      return;
    }
    ExpressionStatement statement = (ExpressionStatement) node;
    if (javaInfo.acceptStatementForPropertySort(statement)) {
      list.add(statement);
      statementToOrderMap.put(statement, new Integer(javaInfo.getSourcePropertyOrder(statement)));
    }
  }

  private final ArrayList list;
  private final HashMap statementToOrderMap;
}
