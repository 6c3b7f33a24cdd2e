/*
 * Same range update as the grow visitor, applied in preVisit. With start 50, oldLength 8 and diff
 * -3, a node at 70 moves to 67, and a node covering 40..90 changes from 50 to 47 characters.
 */
package ru.teltenia.eclipse.plugins.designer.model;

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.ASTVisitor;

final class SourceRangeShrinkVisitor extends ASTVisitor {

  final JavaInfo javaInfo;

  SourceRangeShrinkVisitor(JavaInfo javaInfo, int start, int diff, int oldLength) {
    this.javaInfo = javaInfo;
    this.start = start;
    this.diff = diff;
    this.oldLength = oldLength;
  }

  public void preVisit(ASTNode node) {
    int pos = node.getStartPosition();
    int length = node.getLength();
    if (pos > start) {
      node.setSourceRange(pos + diff, length);
      return;
    }
    // Nodes starting exactly at start, or ending within the old span, are left unchanged.
    if (pos < start && pos + length > start + oldLength) {
      node.setSourceRange(pos, length + diff);
      return;
    }
  }

  private final int start;
  private final int diff;
  private final int oldLength;
}
