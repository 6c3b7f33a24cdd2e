/*
 * Static helpers that work directly on JavaInfo's package-level fields. They link children to
 * parents, spread a GUI listener down the tree, rebuild and reshoot a whole tree after a property
 * change, and move layout statements. acceptAsParent decides parenthood from the parsed source: a
 * control whose constructor's first argument names the parent's variable, or layout data or a
 * layout passed to setLayoutData or setLayout on the parent's variable. In each case the child's
 * block list must begin with the parent's. Each accepted child gets m_Parent set and is appended
 * to the parent's m_Children.
 */
package ru.teltenia.eclipse.plugins.designer.model;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.ASTVisitor;
import org.eclipse.jdt.core.dom.Block;
import org.eclipse.jdt.core.dom.ClassInstanceCreation;
import org.eclipse.jdt.core.dom.MethodInvocation;
import org.eclipse.jdt.core.dom.SimpleName;

import ru.teltenia.eclipse.plugins.designer.model.datas.LayoutDataInfo;
import ru.teltenia.eclipse.plugins.designer.model.layouts.LayoutInfo;
import ru.teltenia.eclipse.plugins.designer.model.widgets.CompositeInfo;
import ru.teltenia.eclipse.plugins.designer.model.widgets.ControlInfo;
import ru.teltenia.eclipse.plugins.designer.properties.PropertyException;

public class CodeUtils {

  /**
   * move the statement of the layout child to the given position
   */
  public static int moveLayoutSourceProperties(JavaInfo info, int pos) throws JavaModelException {
    // The int returned by moveStatement is added to pos and the sum returned, so successive calls
    // can chain positions.
    return pos + info.moveStatement(pos, info.findLayoutChild().getStatement());
  }

  /**
   * ensure that the parent has a variable
   */
  public static void callEnsureVariable(JavaInfo info, JavaInfo parent) throws JavaModelException {
    parent.ensureVariable();
  }

  /**
   * create parent reference
   */
  public static void assignParent(JavaInfo info, JavaInfo parent) throws JavaModelException {
    info.m_Parent = parent;
  }

  /**
   * notifiy about property changed event
   */
  public static void notifyPropertyChanged(JavaInfo info) throws PropertyException {
    // Climbs m_Parent links to the root, because the control tree is rebuilt and reshot from the
    // top whichever node changed.
    JavaInfo root = info;
    while (root.m_Parent != null) {
      root = root.m_Parent;
    }
    // The tree is cleared before rebuilding and again after the shot. The root must be a
    // ControlInfo, otherwise the casts throw.
    root.clearControlTree();
    ((ControlInfo)root).createControl();
    ((ControlInfo)root).createShot();
    root.clearControlTree();
    // Both the root's own firePropertyChange and its m_PropertyListeners receive PROPERTY_CHANGED
    // with null old and new values. Then the GUI listener of the changed node, not of the root, is
    // told; it must be non-null here.
    root.firePropertyChange(Constants.PROPERTY_CHANGED, null, null);
    root.m_PropertyListeners.firePropertyChange(Constants.PROPERTY_CHANGED, null, null);
    info.m_GUIListener.propertyChanged();
  }

  /**
   * set gui update listener
   */
  public static void setGUIListener(JavaInfo info, IGUIListener listener) {
    info.m_GUIListener = listener;
    // Each child receives the same listener through its own setGUIListener, so the whole subtree
    // shares one listener.
    Iterator I = info.m_Children.iterator();
    while (I.hasNext()) {
      JavaInfo child = (JavaInfo) I.next();
      child.setGUIListener(listener);
    }
  }

  /**
   * @return true if info was attached as a child of this parent
   */
  public static boolean acceptAsParent(JavaInfo info, JavaInfo parent) {
    // Only a model whose node is a `new` expression can become a child; anything else returns
    // false at once.
    if (!(info.m_Node instanceof ClassInstanceCreation)) {
      return false;
    }
    ClassInstanceCreation cic = (ClassInstanceCreation)info.m_Node;
    // The block-list prefix check runs before any AST matching, so a child whose enclosing blocks
    // do not begin with the parent's is rejected cheaply.
    if (!acceptBlockList(info, parent)) {
      return false;
    }
    if (info instanceof ControlInfo && parent instanceof CompositeInfo) {
      List arguments = cic.arguments();
      if (arguments.size() > 0) {
        // Matching uses source text. For `new Button(shell, SWT.PUSH)` the first argument prints
        // as "shell" and must equal the parent's variable exactly, so `this.shell` would not
        // match.
        String firstArgument = arguments.get(0).toString();
        if (firstArgument.equals(parent.getVariable())) {
          info.m_Parent = parent;
          info.m_Parent.m_Children.add(info);
          return true;
        }
      }
    }
    if (info instanceof LayoutDataInfo && parent instanceof ControlInfo) {
      System.out.println("parent: "+parent.m_Node);
      // The set serves as a found-flag that the anonymous visitor can write to; once it holds a
      // node, every later node is skipped.
      final HashSet set  = new HashSet();
      Block         block = parent.getBlock();
      block.accept(new ASTVisitor() {
        public void preVisit(ASTNode node) {
          if (set.size() != 0) {
            return;
          }
          if (!(node instanceof MethodInvocation)) {
            return;
          }
          MethodInvocation inv = (MethodInvocation)node;
          if (!(inv.getExpression() instanceof SimpleName)) {
            return;
          }
          if (!inv.getExpression().toString().equals(parent.m_Variable)) {
            return;
          }
          if (!inv.getName().toString().equals("setLayoutData")) {
            return;
          }
          if (inv.arguments().size() != 1) {
            return;
          }
          // The single argument matches either by node identity, as in `c.setLayoutData(new
          // GridData())` where it is info's own creation node, or as a simple name equal to info's
          // variable, as in `c.setLayoutData(gd)`.
          if (inv.arguments().get(0) != info.m_Node &&
             (!(inv.arguments().get(0) instanceof SimpleName) ||
              !inv.arguments().get(0).toString().equals(info.m_Variable)))
          {
            return;
          }
          set.add(node);
        }
      });
      if (set.size() == 0) {
        return false;
      }
      info.m_Parent = parent;
      info.m_Parent.m_Children.add(info);
      return true;
    }
    // Same search as the layout-data case, but for a setLayout call on a composite's variable.
    if (info instanceof LayoutInfo && parent instanceof CompositeInfo) {
      final HashSet set  = new HashSet();
      Block         block = parent.getBlock();
      block.accept(new ASTVisitor() {
        public void preVisit(ASTNode node) {
          if (set.size() != 0) {
            return;
          }
          if (!(node instanceof MethodInvocation)) {
            return;
          }
          MethodInvocation inv = (MethodInvocation)node;
          if (!(inv.getExpression() instanceof SimpleName)) {
            return;
          }
          if (!inv.getExpression().toString().equals(parent.m_Variable)) {
            return;
          }
          if (!inv.getName().toString().equals("setLayout")) {
            return;
          }
          if (inv.arguments().size() != 1) {
            return;
          }
          if (inv.arguments().get(0) != info.m_Node &&
             (!(inv.arguments().get(0) instanceof SimpleName) ||
              !inv.arguments().get(0).toString().equals(info.m_Variable)))
          {
            return;
          }
          set.add(node);
        }
      });
      if (set.size() == 0) {
        return false;
      }
      info.m_Parent = parent;
      info.m_Parent.m_Children.add(info);
      return true;
    }
    // Any other pairing of model kinds, or a control whose constructor has no arguments or names
    // another variable, returns false without linking.
    return false;
  }

  /**
   * @return true if info start with list of ASTNodes(Blocks) as parent
   */
  public static boolean acceptBlockList(JavaInfo info, JavaInfo parent) {
    // Every block enclosing the parent must also enclose the child, in the same outer-to-inner
    // order.
    return startsWith(info.m_BlockList, parent.m_BlockList);
  }

  /**
   * One list starts with another list
   */
  public static boolean startsWith(LinkedList big, LinkedList small) {
    // Elements are compared by identity. For big [A,B,C], small [A,B] gives true and [A,C] gives
    // false; an empty small list gives true.
    if (big.size() < small.size()) {
      return false;
    }
    Iterator I = small.iterator();
    Iterator J = big.iterator();
    while (I.hasNext()) {
      Object smallBlock = I.next();
      Object bigBlock   = J.next();
      if (smallBlock != bigBlock) {
        return false;
      }
    }
    return true;
  }
  
}
