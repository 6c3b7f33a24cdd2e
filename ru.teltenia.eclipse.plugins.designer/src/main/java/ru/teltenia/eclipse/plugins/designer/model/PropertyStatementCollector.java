/*
 * Walks an AST and keeps each expression statement the info accepts for property sorting. Each
 * kept statement is appended to the shared list, and its source property order is recorded in the
 * shared map, keyed by the statement.
 */
package ru.teltenia.eclipse.plugins.designer.model;

import java.util.ArrayList;
import java.util.HashMap;

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.ASTVisitor;
import org.eclipse.jdt.core.dom.ExpressionStatement;

final class PropertyStatementCollector extends ASTVisitor {

  final JavaInfo javaInfo;

  PropertyStatementCollector(JavaInfo javaInfo, ArrayList list, HashMap statementToOrderMap) {
    this.javaInfo = javaInfo;
    this.list = list;
    this.statementToOrderMap = statementToOrderMap;
  }

  public void postVisit(ASTNode node) {
    if (!(node instanceof ExpressionStatement)) {
      return;
    }
    ExpressionStatement statement = (ExpressionStatement) node;
    if (javaInfo.acceptStatementForPropertySort(statement)) {
      list.add(statement);
      // The order is boxed as an Integer because the raw HashMap stores only objects.
      statementToOrderMap.put(statement, new Integer(javaInfo.getSourcePropertyOrder(statement)));
    }
  }

  private final ArrayList list;
  private final HashMap statementToOrderMap;
}
