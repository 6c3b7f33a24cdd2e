/*
 * Visitor that adds the given name to the shared set when any variable declaration fragment in the
 * visited tree declares it. The blocks list works as a stack of the Block nodes currently open.
 * Blocks are pushed in preVisit and popped in postVisit, so the list is back to its starting
 * contents once the walk ends.
 */
package ru.teltenia.eclipse.plugins.designer.model;

import java.util.LinkedList;
import java.util.TreeSet;

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.ASTVisitor;
import org.eclipse.jdt.core.dom.Block;
import org.eclipse.jdt.core.dom.VariableDeclarationFragment;

final class VariableDeclarationFinder extends ASTVisitor {
  final JavaInfo javaInfo;
  

  VariableDeclarationFinder(JavaInfo javaInfo, LinkedList blocks, String name, TreeSet set) {
    this.javaInfo = javaInfo;
    this.blocks = blocks;
    this.name = name;
    this.set = set;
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
      // The set receives the name string, not the node, so it holds that one entry however many
      // declarations match.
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
