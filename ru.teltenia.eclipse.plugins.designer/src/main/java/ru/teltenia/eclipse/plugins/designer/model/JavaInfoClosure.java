package ru.teltenia.eclipse.plugins.designer.model;

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.ASTVisitor;

final 
class JavaInfoClosure extends ASTVisitor {
  final JavaInfo javaInfo;
  
  JavaInfoClosure(JavaInfo javaInfo, int i, int i1, int i2) {
    this.javaInfo = javaInfo;
    start = i;
    diff = i1;
    oldLength = i2;
  }

  public void postVisit(ASTNode node) {
    int pos = node.getStartPosition();
    int length = node.getLength();
    if (pos > start) {
      node.setSourceRange(pos + diff, length);
      return;
    }
    if (pos < start && pos + length > start + oldLength) {
      node.setSourceRange(pos, length + diff);
      return;
    }
  }
  
  private final int start;
  private final int diff;
  private final int oldLength;
}
