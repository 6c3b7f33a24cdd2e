package ru.teltenia.eclipse.plugins.designer.model;

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.ASTVisitor;

final 
class JavaInfoClosure7 extends ASTVisitor {

  final JavaInfo javaInfo;


  JavaInfoClosure7(JavaInfo javaInfo, int i, int i1, int i2, int i3, int i4) {
    this.javaInfo = javaInfo;
    pos_se = i;
    pos_t = i1;
    pos_s = i2;
    pos_te = i3;
    length2 = i4;
  }

  public void postVisit(ASTNode node) {
    int pos = node.getStartPosition();
    int len = node.getLength();
    int pos_e = pos + len;
    if (pos > pos_se) {
      return;
    }
    if (pos_e < pos_t) {
      return;
    }
    if (pos > pos_s && pos_e < pos_se) {
      System.out.println("move from "+pos+" to "+(pos-pos_s+pos_t)+" "+node);
      node.setSourceRange(pos-pos_s+pos_t, len);
      return;
    }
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
