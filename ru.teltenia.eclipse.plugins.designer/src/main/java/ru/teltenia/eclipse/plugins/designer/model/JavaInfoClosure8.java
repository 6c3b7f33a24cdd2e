package ru.teltenia.eclipse.plugins.designer.model;

import java.util.LinkedList;
import java.util.TreeSet;

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.ASTVisitor;
import org.eclipse.jdt.core.dom.Block;
import org.eclipse.jdt.core.dom.VariableDeclarationFragment;

final 
class JavaInfoClosure8 extends ASTVisitor {
  final JavaInfo javaInfo;
  

  JavaInfoClosure8(JavaInfo javaInfo, LinkedList linkedlist, String s, TreeSet treeset) {
    this.javaInfo = javaInfo;
    blocks = linkedlist;
    name = s;
    set = treeset;
  }

  
  public void preVisit(ASTNode node) {
    if (node instanceof Block) {
      blocks.addLast(node);
    }
    if (!(node instanceof VariableDeclarationFragment)) {
      return;
    }
    VariableDeclarationFragment vdf = (VariableDeclarationFragment)node;
    if (vdf.getName().toString().equals(name)) {
      set.add(name);
    }
  }

  
  public void postVisit(ASTNode node) {
    if (node instanceof Block) {
      blocks.removeLast();
    }
  }

  private final LinkedList blocks;
  private final String name;
  private final TreeSet set;
}
