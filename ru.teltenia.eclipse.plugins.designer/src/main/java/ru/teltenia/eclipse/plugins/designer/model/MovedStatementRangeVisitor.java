/*
 * Rewrites AST source ranges after a statement is moved, without reparsing. Nodes starting after
 * pos_se or ending before pos_t keep their ranges. Nodes strictly inside pos_s..pos_se shift by
 * pos_t - pos_s. Nodes that enclose the spans grow by length2. Remaining nodes starting after
 * pos_t shift by length2. Any node matching no case is only logged.
 */
package ru.teltenia.eclipse.plugins.designer.model;

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.ASTVisitor;

final class MovedStatementRangeVisitor extends ASTVisitor {

  final JavaInfo javaInfo;


  MovedStatementRangeVisitor(JavaInfo javaInfo, int pos_se, int pos_t, int pos_s, int pos_te, int length2) {
    this.javaInfo = javaInfo;
    this.pos_se = pos_se;
    this.pos_t = pos_t;
    this.pos_s = pos_s;
    this.pos_te = pos_te;
    this.length2 = length2;
  }

  public void postVisit(ASTNode node) {
    int pos = node.getStartPosition();
    int len = node.getLength();
    int pos_e = pos + len;
    // Nodes wholly outside pos_t..pos_se are left alone.
    if (pos > pos_se) {
      return;
    }
    if (pos_e < pos_t) {
      return;
    }
    // Example: pos_s 100, pos_se 120, pos_t 40; a node at 105 ending at 115 lies inside the moved
    // statement and moves to 45, keeping its length.
    if (pos > pos_s && pos_e < pos_se) {
      System.out.println("move from "+pos+" to "+(pos-pos_s+pos_t)+" "+node);
      node.setSourceRange(pos-pos_s+pos_t, len);
      return;
    }
    // A node that starts before pos_t and ends between pos_te and pos_s encloses the target, so it
    // grows by length2.
    if (pos < pos_t && pos_e > pos_te && pos_e < pos_s) {
      System.out.println("resize from "+len+" to "+(len+length2)+" "+node);
      node.setSourceRange(pos, len+length2);
      return;
    }
    if (pos > pos_te && pos_e < pos_s) {
      System.out.println("move from "+pos+" to "+(pos+length2)+" "+node);
      node.setSourceRange(pos+length2, len);
      return;
    }
    // A node spanning the whole moved statement grows by length2 rather than shifting.
    if (pos < pos_s && pos_e > pos_se) {
      System.out.println("resize from "+len+" to "+(len+length2)+" "+node);
      node.setSourceRange(pos, len+length2);
      return;
    }
    if (pos > pos_t) {
      System.out.println("move from "+pos+" to "+(pos+length2)+" "+node);
      node.setSourceRange(pos+length2, len);
      return;
    }
    System.out.println("error: "+node);
    return;
  }

  private final int pos_se;
  private final int pos_t;
  private final int pos_s;
  private final int pos_te;
  private final int length2;
}
