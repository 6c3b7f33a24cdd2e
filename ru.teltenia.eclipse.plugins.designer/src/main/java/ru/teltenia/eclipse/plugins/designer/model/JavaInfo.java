/*
 * Models one object created in a method's source: its AST node, the variable that holds it, and
 * its parent and child objects. It edits the working copy's text buffer and the in-memory DOM
 * together. Each text edit goes through replaceSubstring, which writes the buffer and then shifts
 * the source ranges of later nodes. New code is parsed at the offset it will occupy and spliced
 * into the enclosing Block's statement list, so tree and text stay aligned. Reads search the
 * enclosing block for assignments and calls on the variable. Most public edits call ensureVariable
 * first and end in notifyPropertyChanged, which rebuilds the control tree from the root and fires
 * change events.
 */
package ru.teltenia.eclipse.plugins.designer.model;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeSet;

import org.apache.commons.lang.StringUtils;
import org.eclipse.jdt.core.IBuffer;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IMember;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.ASTVisitor;
import org.eclipse.jdt.core.dom.Assignment;
import org.eclipse.jdt.core.dom.Block;
import org.eclipse.jdt.core.dom.BooleanLiteral;
import org.eclipse.jdt.core.dom.ClassInstanceCreation;
import org.eclipse.jdt.core.dom.DesignerAST;
import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.ExpressionStatement;
import org.eclipse.jdt.core.dom.InfixExpression;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.MethodInvocation;
import org.eclipse.jdt.core.dom.Name;
import org.eclipse.jdt.core.dom.NumberLiteral;
import org.eclipse.jdt.core.dom.QualifiedName;
import org.eclipse.jdt.core.dom.SimpleName;
import org.eclipse.jdt.core.dom.Statement;
import org.eclipse.jdt.core.dom.StringLiteral;
import org.eclipse.jdt.core.dom.VariableDeclarationFragment;
import org.eclipse.jdt.core.dom.VariableDeclarationStatement;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;

import ru.teltenia.eclipse.plugins.designer.DesignerPlugin;
import ru.teltenia.eclipse.plugins.designer.model.layouts.LayoutInfo;
import ru.teltenia.eclipse.plugins.designer.model.styles.gridData.GridDataStyleProperty;
import ru.teltenia.eclipse.plugins.designer.model.styles.swt.SWTStyleProperty;
import ru.teltenia.eclipse.plugins.designer.model.widgets.ControlInfo;
import ru.teltenia.eclipse.plugins.designer.properties.PropertyException;
import ru.teltenia.eclipse.plugins.designer.properties.types.IProperty;

public class JavaInfo {
  /**
   * The expression this object stands for, usually a ClassInstanceCreation. Its source range must
   * match the buffer, because every edit computes offsets from it.
   */
  public ASTNode m_Node;
  /**
   * Set by the constructor and copied from the anchor object in bindToParent; no other code in
   * this class reads it.
   */
  public LinkedList m_BlockList;
  /**
   * Name the object is held in. It stays null until the constructor finds a declaration or
   * assignment, or until ensureVariable introduces one. getSourcePropertyOrder compares statement
   * qualifiers against this exact text.
   */
  public String m_Variable;
  public JavaInfo m_Parent;
  /**
   * Kept in the order bindToParent appends. bindToParent without an anchor inserts the new code
   * after the last entry's statement.
   */
  public LinkedList m_Children = (new LinkedList());
  public IMethod m_Method;
  public IGUIListener m_GUIListener;
  public PropertyChangeSupport m_PropertyListeners = new PropertyChangeSupport(this);
  public JavaInfo() {
    super();
  }
  
  /**
   * The variable is taken from the node's parent. "Label l = new Label(...)" gives "l", and
   * "this.l = new Label(...)" gives "this.l", the full left-hand side text. A creation used as a
   * call argument leaves it null.
   */
  public JavaInfo(IMethod method, ASTNode node, LinkedList blockList) {
    m_Method = method;
    m_Node = node;
    m_BlockList = blockList;
    if (m_Node.getParent() instanceof VariableDeclarationFragment) {
      VariableDeclarationFragment vdf = (VariableDeclarationFragment)m_Node.getParent();
      m_Variable = vdf.getName().toString();
    } else if (m_Node.getParent() instanceof Assignment) {
      Assignment ass = (Assignment)m_Node.getParent();
      m_Variable = ass.getLeftHandSide().toString();
    }
  }
  
  protected String getSubstring(ASTNode node) throws JavaModelException {
    return getSubstring(node.getStartPosition(), node.getLength());
  }
  
  protected String getSubstring(int start, int length) throws JavaModelException {
    // IMethod extends IMember, so the cast holds for any method. Offsets into this buffer are the
    // same offsets the AST ranges use.
    ICompilationUnit wc = ((IMember)m_Method).getCompilationUnit();
    IBuffer buffer = wc.getBuffer();
    return buffer.getText(start, length);
  }
  
  public AST getAST() {
    return m_Node.getAST();
  }
  
  
  protected void replaceSubstring(int start, int oldLength, final String value) throws JavaModelException {
    replaceSubstring(m_Node.getRoot(), start, oldLength, value);
  }
  
  /**
   * The root argument selects which tree gets its ranges shifted. Callers pass the tree that holds
   * the nodes after the edit point.
   */
  protected void replaceSubstring(ASTNode root, final int start, int oldLength, final String value) throws JavaModelException {
    ICompilationUnit wc = ((IMember)m_Method).getCompilationUnit();
    IBuffer buffer = wc.getBuffer();
    buffer.replace(start, oldLength, value);
    
    // Example: replacing "5" (old length 1) with "10" gives diff +1, so nodes after the edit move
    // one character right. Replacing "10" with "5" gives -1 and uses the shrink visitor.
    final int newLength = value.length();
    final int diff = newLength - oldLength;
    // Equal lengths leave every other range valid, so no visit is needed.
    if (diff == 0) {
      return;
    }
    // shift the source ranges of the AST nodes after the edited region
    if (diff > 0) {
      ASTVisitor visitor = new SourceRangeGrowVisitor(this, start, diff, oldLength);
      root.accept(visitor);
    } else {
      ASTVisitor visitor = new SourceRangeShrinkVisitor(this, start, diff, oldLength);
      root.accept(visitor);
    }
  }
  
  public int getSWTStyle(int argument) throws PropertyException {
    return getSWTStyle(argument, 0);
  }
  /**
   * Reads the style argument as a set of names and ORs the matching public static int of SWT into
   * def. For example, {"border", "multi"} gives def | SWT.BORDER | SWT.MULTI. A name with no such
   * field makes reflection throw, and the error is wrapped in a PropertyException.
   */
  public int getSWTStyle(int argument, int def) throws PropertyException {
    int result = def;
    SWTStyleProperty property = new SWTStyleProperty(this, argument, null, false);
    TreeSet set = (TreeSet)property.getValue();
    try {
      for (Iterator styles = set.iterator(); styles.hasNext();) {
        String style = (String)styles.next();
        result |= SWT.class.getField(style.toUpperCase()).getInt(null);
      }
    } catch (Exception e) {
      throw new PropertyException(e);
    }
    return result;
  }

  public int getGridDataStyle(int argument) throws PropertyException {
    return getGridDataStyle(argument, 0);
  }

  /**
   * Same as getSWTStyle, but the names are looked up as GridData constants, such as "fill_both"
   * for GridData.FILL_BOTH.
   */
  public int getGridDataStyle(int argument, int def) throws PropertyException {
    int result = def;
    GridDataStyleProperty property = new GridDataStyleProperty(this, argument, null, false);
    TreeSet set = (TreeSet)property.getValue();
    try {
      for (Iterator styles = set.iterator(); styles.hasNext();) {
        String style = (String)styles.next();
        result |= GridData.class.getField(style.toUpperCase()).getInt(null);
      }
    } catch (Exception e) {
      throw new PropertyException(e);
    }
    return result;
  }

  /**
   * Only the first matching call in the enclosing block is removed, together with its whole
   * statement. With no match, nothing changes and no event fires.
   */
  public void removeMethodInvocation(String method) throws JavaModelException, PropertyException {
    MethodInvocation mi = findMethodInvocationForInstance(method);
    if (mi == null) {
      return;
    }
    Statement st = getStatement(mi);
    removeStatement(st);
    notifyPropertyChanged();
  }
  
  /**
   * The range is widened back over the spaces and tabs before the statement and forward over the
   * CR/LF after it, so the whole line disappears. For "\t\tl.pack();\r\n", pos moves back 2 and
   * len grows by 2 at each end.
   */
  protected void removeStatement(Statement st) throws JavaModelException {
    ICompilationUnit wc = ((IMember)m_Method).getCompilationUnit();
    IBuffer buffer = wc.getBuffer();
    int pos = st.getStartPosition();
    int len = st.getLength();
    while (true) {
      char ch = buffer.getChar(pos - 1);
      if (ch != ' ' && ch != '\t') {
        break;
      }
      pos--;
      len++;
    }
    for (;;) {
      char ch = buffer.getChar(pos + len);
      if (ch != '\r' && ch != '\n') {
        break;
      }
      len++;
    }
    // The statement is still attached during the buffer edit, and is detached from its Block only
    // after the ranges have been shifted.
    replaceSubstring(pos, len, "");
    ((Block)st.getParent()).statements().remove(st);
  }
  
  
  /**
   * When no call exists yet, one is added with value as its complete argument text, and the
   * argument index is not used.
   */
  public void replaceInvocationArgument(String method, int argument, String value) throws JavaModelException, PropertyException {
    MethodInvocation methodInvocation = findMethodInvocationForInstance(method);
    if (methodInvocation == null) {
      methodInvocation = addMethodInvocation(method, value);
      notifyPropertyChanged();
      return;
    }
    List args = methodInvocation.arguments();
    Expression arg = (Expression)args.get(argument);
    // Buffer first, then the new expression is parsed at the old start offset, so its range
    // matches the text just written.
    replaceSubstring(arg.getStartPosition(), arg.getLength(), value);
    args.set(argument, parseExpression(arg.getStartPosition(), value));
    notifyPropertyChanged();
  }
  
  /**
   * Edits the creation's own argument list. Non-creation nodes are ignored. Three cases follow:
   * append at the end, remove the last argument, or replace in place.
   */
  public void replaceInstantiationArgument(int argument, String text, Expression expression, boolean createIfNone) throws JavaModelException, PropertyException {
    if (!(m_Node instanceof ClassInstanceCreation)) {
      return;
    }
    ClassInstanceCreation cic = (ClassInstanceCreation)m_Node;
    List arguments = cic.arguments();
    // Appending where the list has exactly "argument" entries. pos is just past the type name plus
    // one character, the "(". For "new Label(" with "Label" at offset 100, pos is 106. This relies
    // on "(" directly following the type name.
    if (createIfNone && arguments.size() == argument) {
      Name typeName = cic.getName();
      int pos = typeName.getStartPosition() + typeName.getLength() + 1;
      expression.setSourceRange(pos, text.length());
      arguments.add(expression);
      replaceSubstring(pos, 0, text);
    } else {
      // With createIfNone, empty text for the last argument removes it from both the buffer and
      // the list.
      if (createIfNone && text.length() == 0 && arguments.size()-1 == argument) {
        Expression arg = (Expression)arguments.get(argument);
        replaceSubstring(arg.getStartPosition(), arg.getLength(), "");
        arguments.remove(argument);
      } else {
        // The caller's expression takes over the old start offset, with the length of the new
        // text.
        Expression arg = (Expression)arguments.get(argument);
        expression.setSourceRange(arg.getStartPosition(), text.length());
        arguments.set(argument, expression);
        replaceSubstring(arg.getStartPosition(), arg.getLength(), text);
      }
    }
    notifyPropertyChanged();
  }
  
  protected void replaceInvocationArgument(String method, int argument, int value) throws JavaModelException, PropertyException {
    replaceInvocationArgument(method, argument, ""+value);
  }
  
  /**
   * pos is the buffer offset that the parsed nodes' ranges start at. The Java project is handed to
   * DesignerAST along with the code.
   */
  private Statement parseStatement(AST ast, int pos, String code) throws JavaModelException {
    return DesignerAST.parseStatement(ast, pos, code, m_Method.getJavaProject());
  }
  
  private Statement parseStatement(int pos, String code) throws JavaModelException {
    return parseStatement(getAST(), pos, code);
  }
  
  private Expression parseExpression(int pos, String code) throws JavaModelException {
    return DesignerAST.parseExpression(getAST(), pos, code, m_Method.getJavaProject());
  }
  
  /**
   * Gives an unnamed creation a local variable, so later code such as "label.setText(...)" can
   * refer to it. It does nothing if a name exists or the node is not a creation.
   */
  protected void ensureVariable() throws JavaModelException {
    if (m_Variable != null) {
      return;
    }
    if (!(m_Node instanceof ClassInstanceCreation)) {
      return;
    }
    
    ClassInstanceCreation cic = (ClassInstanceCreation)m_Node;
    this.m_Variable = this.generateVariableName(""+cic.getName());
    Block block = this.getBlock();
    String prefix = this.getStatementInsertPrefix();
    ASTNode statement = this.getStatement();
    int index = block.statements().indexOf(statement);
    // pos is the start of the statement's indentation, where a new line placed before the
    // statement begins.
    int pos = statement.getStartPosition() - prefix.length();

    int start = m_Node.getStartPosition();
    int length = m_Node.getLength();
    
    // A bare creation statement is rewritten in place. "new Label(shell, SWT.NONE);" becomes
    // "Label label = new Label(shell, SWT.NONE);". The parsed declaration replaces the old
    // statement at the same index, and m_Node moves to its initializer.
    if (m_Node.getParent() instanceof ExpressionStatement) {
      String code = cic.getName() + " " + this.m_Variable + " = "+this.getSubstring(start, length);
      VariableDeclarationStatement node = (VariableDeclarationStatement)parseStatement(start, code);
      this.replaceSubstring(start, length, code);
      block.statements().set(index, node);
      m_Node = ((VariableDeclarationFragment)node.fragments().get(0)).getInitializer();
      return;
    }
    

    
    // Otherwise a declaration line is built to go before the statement. varPos is where its type
    // name will start, after the copied indentation.
    String code = prefix;
    int varPos = pos + code.length();
    code += cic.getName() + " ";
    code += m_Variable + " = ";

    
    
    // The creation's text is captured before the buffer edit below overwrites it with the variable
    // name.
    String oldText = this.getSubstring(start, length);
    SimpleName valueName = getAST().newSimpleName(m_Variable);
    valueName.setSourceRange(start, m_Variable.length());
      
    if (m_Node.getParent() instanceof MethodInvocation) {
      // In the text and in argument 0 of the call, the creation is replaced by the new name. Only
      // argument 0 is set, so the creation is expected to be the first argument.
      this.replaceSubstring(start, length, m_Variable);
      ((MethodInvocation)m_Node.getParent()).arguments().set(0, valueName);
    } else if (m_Node.getParent() instanceof ExpressionStatement) {
      this.replaceSubstring(statement.getStartPosition(), statement.getLength()+2, "");
      block.statements().remove(statement);  
      ((ExpressionStatement)m_Node.getParent()).setExpression(newSingleSWTStyle("NONE"));
    }
    
    code += oldText;
    // parsed where it will stand, so that its nodes have the ranges of the buffer
    VariableDeclarationStatement statement2 = (VariableDeclarationStatement)parseStatement(varPos, code.substring(prefix.length()));
    
    // The semicolon goes only into the text. The parse above was given the code without it.
    code += ";";
    
    // The line is inserted before the statement, so the grow shift moves that statement and
    // everything after it.
    this.replaceSubstring(block.getRoot(), pos, 0, code + getLineDelimiter());
    // The declaration takes the statement's old index, which pushes the statement to index + 1,
    // matching the text order.
    block.statements().add(index, statement2);
    m_Node = ((VariableDeclarationFragment)statement2.fragments().get(0)).getInitializer();
  }
  
  /**
   * Returns empty here. bindToParent parses whatever text this returns as the new object's
   * creation statement.
   */
  protected String getNewControlCode(JavaInfo parent) {
    return "";
  }
  
  /**
   * The new code goes after the last child's statement, or directly after the parent's own
   * statement when there are no children.
   */
  public void bindToParent(JavaInfo parent) throws PropertyException, JavaModelException {
    if (parent.m_Children.size() > 0) {
      this.bindToParent(parent, (JavaInfo)parent.m_Children.getLast());
    } else {
      this.bindToParent(parent, null);
    }
  }

  /**
   * The parent is named first, because the new code refers to its variable. pos is the start of
   * the line after the anchor statement. For an anchor at offset 200 with length 30 and a "\r\n"
   * delimiter, pos is 232.
   */
  public void bindToParent(JavaInfo parent, JavaInfo after) throws PropertyException, JavaModelException {
    parent.ensureVariable();
    
    if (after == null) {
      after = parent;
    }
    String prefix = after.getStatementInsertPrefix();
    ASTNode statement = after.getStatement();
    int pos = statement.getStartPosition() + statement.getLength() + after.getLineDelimiter().length();

    m_Parent = parent;
    // m_Method must be set before the edits below, since getLineDelimiter and replaceSubstring
    // reach the compilation unit through it.
    m_Method = m_Parent.m_Method;
    m_GUIListener = m_Parent.m_GUIListener;
    m_BlockList = after.m_BlockList;
    m_Parent.m_Children.add(this);
    
    String code = getNewControlCode(parent);
    this.replaceSubstring(m_Parent.m_Node.getRoot(), pos, 0, prefix + code + ";" + getLineDelimiter());
    
    // Parsed after the buffer edit, at the offset just past the copied indentation. addStatement
    // then places it directly after the anchor's statement in the Block.
    ExpressionStatement newStatement = (ExpressionStatement)parseStatement(m_Parent.getAST(), pos + prefix.length(), code);
    after.addStatement(newStatement);
    m_Node = newStatement.getExpression();
    notifyPropertyChanged();
  }
  
  public Expression newSingleSWTStyle(String name) {
    return newSingleStyle("SWT", name);
  }
  
  // a style constant of the class named by the prefix: SWT.BORDER, GridData.FILL_BOTH
  public Expression newSingleStyle(String prefix, String name) {
    return getAST().newQualifiedName(getAST().newSimpleName(prefix), getAST().newSimpleName(name.toUpperCase()));
  }
  
  /**
   * An empty set gives PREFIX.NONE, and one entry gives a single constant. More entries give an OR
   * chain: the first two are the operands and the rest are extended operands. The TreeSet's sorted
   * order fixes the sequence, so {"wrap", "border", "multi"} gives SWT.BORDER | SWT.MULTI |
   * SWT.WRAP.
   */
  public Expression newSWTStyles(String prefix, TreeSet set) {
    if (set.size() == 0) {
      return newSingleStyle(prefix, "none");
    }
    if (set.size() == 1) {
      return newSingleStyle(prefix, ""+set.iterator().next());
    }
    
    InfixExpression result = getAST().newInfixExpression();
    result.setOperator(InfixExpression.Operator.OR);
    int i = 0;
    for (Iterator styles = set.iterator(); styles.hasNext();i++) {
      Object style = styles.next();
      Expression styleExpression = newSingleStyle(prefix, ""+style);
      if (i == 0) {
        result.setLeftOperand(styleExpression);
      } else if (i == 1) {
        result.setRightOperand(styleExpression);
      } else {
        result.extendedOperands().add(styleExpression);
      }
    }
    return result;
  }
  
  /**
   * Walks up to the nearest enclosing Block, so m_Node must lie inside one.
   */
  public Block findParentBlock() {
    ASTNode parent = m_Node.getParent();
    while (!(parent instanceof Block)) {
      parent = parent.getParent();
    }
    return (Block)parent;
  }
  
  /**
   * Collects matches over the enclosing block in the visitor's preorder, which is source order.
   * The first match is returned, or null if there is none.
   */
  public MethodInvocation findMethodInvocationForInstance(final String methodName) {
    Block block = findParentBlock();
    final ArrayList list = new ArrayList();
    ASTVisitor visitor = new MethodInvocationCollector(this, methodName, list);
    block.accept(visitor);
    if (list.size() > 0) {
      return (MethodInvocation)list.get(0);
    }
    return null;
  }
  
  /**
   * The range length counts the two quotes, so "ab" spans 4 characters.
   */
  protected StringLiteral newStringLiteral(int pos, String value) {
    StringLiteral literal = getAST().newStringLiteral();
    literal.setLiteralValue(value);
    literal.setSourceRange(pos, value.length()+2);
    return literal;
  }
  
  /**
   * The range length is the decimal text's length, so 120 spans 3 characters. Boolean literals
   * below use 4 for true and 5 for false.
   */
  protected NumberLiteral newNumberLiteral(int pos, int value) {
    NumberLiteral literal = getAST().newNumberLiteral(""+value);
    literal.setSourceRange(pos, (""+value).length());
    return literal;
  }
  
  protected BooleanLiteral newBooleanLiteral(int pos, boolean value) {
    BooleanLiteral literal = getAST().newBooleanLiteral(value);
    literal.setSourceRange(pos, (""+value).length());
    return literal;
  }
  
  /**
   * The call is parsed at the offset it will take, then written on the line after this object's
   * statement with the same indentation. For example, "label.setText(\"x\");" plus the line
   * delimiter.
   */
  protected MethodInvocation addMethodInvocation(String method, String value) throws JavaModelException {
    ensureVariable();
    int pos = getStatementInsertPosition();
    String prefix = getStatementInsertPrefix();
    String code = m_Variable + "." + method + "(" + value + ")";
    ExpressionStatement statement = (ExpressionStatement)parseStatement(pos + prefix.length(), code);
    MethodInvocation methodInvocation = (MethodInvocation)statement.getExpression();
    this.replaceSubstring(pos, 0, prefix + code + ";" + getLineDelimiter());
    addStatement(statement);
    return methodInvocation;
  }

  /**
   * Index + 1 keeps the tree order the same as the text, where getStatementInsertPosition places
   * new lines directly after this statement.
   */
  protected void addStatement(ExpressionStatement statement) {
    Statement nodeStatement = getStatement();
    Block block = getBlock();
    int index = block.statements().indexOf(nodeStatement);
    block.statements().add(index + 1, statement);  
  }

  protected Block getBlock() {
    return (Block)getStatement().getParent();
  }

  /**
   * Collects the spaces and tabs just before the statement, which is its indentation. Each
   * character is prepended as the scan moves left, so "\t  foo();" yields "\t  " in order.
   */
  protected String getStatementInsertPrefix(Statement statement) throws JavaModelException {
    ICompilationUnit wc = ((IMember)m_Method).getCompilationUnit();
    IBuffer buffer = wc.getBuffer();
    int pos = statement.getStartPosition() - 1;
    String prefix = "";
    for (;;) {
      char c = buffer.getChar(pos);
      if (c != ' ' && c != '\t') {
        return prefix;
      }
      prefix = c + prefix;
      pos--;
    }
  }
  protected String getStatementInsertPrefix() throws JavaModelException {
    return getStatementInsertPrefix(getStatement());
  }
  
  /**
   * The start of the next line. It assumes the line delimiter directly follows the statement's
   * last character.
   */
  protected int getStatementInsertPosition() throws JavaModelException {
    ASTNode node = getStatement();
    return node.getStartPosition() + node.getLength() + getLineDelimiter().length();
  }
  
  // the statements end with the line delimiter of the file
  protected String getLineDelimiter() throws JavaModelException {
    return ((IMember)m_Method).getCompilationUnit().findRecommendedLineSeparator();
  }
  
  protected Statement getStatement() {
    return getStatement(m_Node);
  }
  
  /**
   * Climbs until the parent is a Block. The node reached is the statement that holds the original
   * node.
   */
  protected Statement getStatement(ASTNode node) {
    while (!(node.getParent() instanceof Block)) {
      node = node.getParent();
    }
    return (Statement)node;
  }
  
  /**
   * The right-hand side's source text is parsed. Text that is not a plain decimal int makes
   * Integer.parseInt throw NumberFormatException.
   */
  public int getIntegerFieldValue(String name, int def) {
    Assignment ass = findAssignment(name);
    if (ass == null) {
      return def;
    }
    return Integer.parseInt(ass.getRightHandSide().toString());
  }
  
  /**
   * Only the exact text "true" gives true. Any other right-hand side gives false, not def.
   */
  public boolean getBooleanFieldValue(String name, boolean def) {
    Assignment ass = findAssignment(name);
    if (ass == null) {
      return def;
    }
    return ass.getRightHandSide().toString().equals("true");
  }
  
  /**
   * def is returned when the call is missing or the argument is not a number literal. A missing
   * argument index throws from the list.
   */
  public int getIntegerArgumentValue(String method, int argument, int def) {
    MethodInvocation methodInvocation = findMethodInvocationForInstance(method);
    if (methodInvocation == null) {
      return def;
    }
    Expression arg = (Expression)methodInvocation.arguments().get(argument);
    if (arg instanceof NumberLiteral) {
      return Integer.parseInt(((NumberLiteral)arg).toString());
    }
    return def;
  }
  
  public String getStringArgumentValue(String method, int argument, String def) {
    MethodInvocation methodInvocation = findMethodInvocationForInstance(method);
    if (methodInvocation == null) {
      return def;
    }
    Expression arg = (Expression)methodInvocation.arguments().get(argument);
    if (arg instanceof StringLiteral) {
      return ((StringLiteral)arg).getLiteralValue();
    }
    return def;
  }
  
  public boolean getBooleanArgumentValue(String method, int argument, boolean def) {
    MethodInvocation methodInvocation = findMethodInvocationForInstance(method);
    if (methodInvocation == null) {
      return def;
    }
    Expression arg = (Expression)methodInvocation.arguments().get(argument);
    if (arg instanceof BooleanLiteral) {
      return ((BooleanLiteral)arg).booleanValue();
    }
    return def;
  }
  
  /**
   * Matches from the enclosing block are gathered into a HashSet. With several matches, that set's
   * iteration order decides which one is returned.
   */
  public Assignment findAssignment(final String name) {
    final HashSet set = new HashSet();
    Block block = this.getBlock();
    ASTVisitor visitor = new FieldAssignmentFinder(this, set, name);
    block.accept(visitor);
    if (set.size() != 0) {
      return (Assignment)set.iterator().next();
    }
    return null;
  }

  
  /**
   * Writes "var.name = value;" on the line after this object's statement. The same offset is then
   * parsed so the new nodes' ranges match.
   */
  protected void addAssignment(String name, String newValue) throws JavaModelException {
    final int pos = getStatementInsertPosition();
    String prefix = getStatementInsertPrefix();
    String code = m_Variable + "." + name + " = " + newValue;
    this.replaceSubstring(pos, 0, prefix + code + ";" + getLineDelimiter());
    ExpressionStatement statement = (ExpressionStatement)parseStatement(pos + prefix.length(), code);
    addStatement(statement);
  }

  /**
   * ensureVariable comes first, because both the search and a new assignment use m_Variable. An
   * existing assignment gets a new literal in the tree, and then the same digits replace the old
   * text.
   */
  public void changeAssignment(String name, int value) throws JavaModelException, PropertyException {
    ensureVariable();
    Assignment ass = findAssignment(name);
    if (ass == null) {
      addAssignment(name, ""+value);
      notifyPropertyChanged();
      return;
    }
    Expression oldValue = ass.getRightHandSide();
    NumberLiteral newValue = newNumberLiteral(oldValue.getStartPosition(), value);
    ass.setRightHandSide(newValue);
    replaceSubstring(oldValue.getStartPosition(), oldValue.getLength(), newValue.toString());
    
    notifyPropertyChanged();
  }

  /**
   * Same as the int version, with the text "true" or "false".
   */
  public void changeAssignment(String name, boolean value) throws JavaModelException, PropertyException {
    ensureVariable();
    Assignment ass = findAssignment(name);
    if (ass == null) {
      addAssignment(name, ""+value);
      notifyPropertyChanged();
      return;
    }
    Expression oldValue = ass.getRightHandSide();
    BooleanLiteral newValue = newBooleanLiteral(oldValue.getStartPosition(), value);
    ass.setRightHandSide(newValue);
    replaceSubstring(oldValue.getStartPosition(), oldValue.getLength(), newValue.toString());
    notifyPropertyChanged();
  }
  
  public void removeAssignment(String name) throws JavaModelException, PropertyException {
    Assignment ass = findAssignment(name);
    if (ass == null) {
      return;
    }
    removeStatement(getStatement(ass));
    notifyPropertyChanged();
  }
  
  /**
   * Empty here, so getSourcePropertyOrder gives 1000 for every statement and nothing is collected
   * for sorting.
   */
  protected ArrayList getSourceProperties() {
    return new ArrayList();
  }
  
  
  protected ArrayList addAll(ArrayList collection, Object[] items) {
    for (int i = 0; i < items.length; i++) {
      collection.add(items[i]);
    }
    return collection;
  }
  
  protected ArrayList addAll(ArrayList collection, ArrayList other) {
    collection.addAll(other);
    return collection;
  }
  
  // Entries of getSourceProperties() start with '=' (field assignment) or '.' (method call);
  // 1000 means the statement is not a known source property.
  protected int getSourcePropertyOrder(ExpressionStatement statement) {
    Expression expression = statement.getExpression();
    int i = 0;
    for (Iterator it = getSourceProperties().iterator(); it.hasNext(); i++) {
      String property = (String)it.next();
      char operation = property.charAt(0);
      property = property.substring(1);
      if (expression instanceof Assignment && operation == '=' && ((Assignment)expression).getLeftHandSide() instanceof QualifiedName) {
        Assignment assignment = (Assignment)expression;
        QualifiedName qname = (QualifiedName)assignment.getLeftHandSide();
        if (qname.getQualifier().toString().equals(m_Variable) && qname.getName().toString().equals(property)) {
          return i;
        }
      }
      if (expression instanceof MethodInvocation && operation == '.') {
        MethodInvocation invocation = (MethodInvocation)expression;
        if (invocation.getExpression() != null && invocation.getExpression().toString().equals(m_Variable) && invocation.getName().toString().equals(property)) {
          return i;
        }
      }
    }
    return 1000;
  }
  
  boolean acceptStatementForPropertySort(ExpressionStatement statement) {
    if (getSourcePropertyOrder(statement) != 1000) {
      return true;
    }
    return false;
  }
  
  public int sortSourceProperties() throws JavaModelException {
    return sortSourceProperties(getStatementInsertPosition());
  }
  /**
   * Statements are collected with their order numbers in map and sorted by them. Collections.sort
   * is stable, so equal orders keep source order. Each statement is then moved to pos, and pos
   * grows by the moved length, so the statements end up contiguous in that order. Children are
   * then sorted at their own positions. The result is the offset just after the last moved
   * statement.
   */
  public int sortSourceProperties(int pos) throws JavaModelException {
    Block block = getBlock();
    final ArrayList list = new ArrayList();
    final HashMap map = new HashMap();
    ASTVisitor visitor = new PropertyStatementCollector(this, list, map);
    block.accept(visitor);
    
    Collections.sort(list, new Comparator() {
      public int compare(Object o1, Object o2) {
        Integer o1Order = (Integer)map.get(o1);
        Integer o2Order = (Integer)map.get(o2);
        return o1Order.compareTo(o2Order);
      }
    });
    for (Iterator it = list.iterator(); it.hasNext();) {
      Statement statement = (Statement)it.next();
      if (statement.toString().indexOf(".setLayout(") != -1) {
        ExpressionStatement expressionStatement = (ExpressionStatement)statement;
        MethodInvocation invocation = (MethodInvocation)expressionStatement.getExpression();
        ASTNode firstArgument = ((ASTNode)invocation.arguments().get(0));
        // A layout given by variable name has its own property statements moved first by
        // CodeUtils, which returns the offset after them.
        if (firstArgument instanceof SimpleName) {
          System.out.println("firstArgument: "+firstArgument + " " + firstArgument.getClass());
          pos = CodeUtils.moveLayoutSourceProperties(this, pos);
        }
        System.out.println("process: "+statement);
      }
      pos += moveStatement(pos, statement);
    }
    
    
    for (Iterator it = m_Children.iterator(); it.hasNext();) {
      JavaInfo child = (JavaInfo)it.next();
      child.sortSourceProperties();
    }
    
    return pos;
  }
  
  /**
   * Returns the first child that is a LayoutInfo, or null when there is none.
   */
  LayoutInfo findLayoutChild() {
    for (Iterator it = m_Children.iterator(); it.hasNext();) {
      JavaInfo info = (JavaInfo)it.next();
      if (info instanceof LayoutInfo) {
        return (LayoutInfo)info;
      }
    }
    return null;
  }
  
  /**
   * Moves the statement's whole line (indentation, text and delimiter) to target, and returns that
   * line's length for the caller to advance by. Example: indentation "\t", start 101, length 20
   * and "\r\n" give a code length of 23, pos_s 100 and pos_se 123.
   */
  int moveStatement(int target, Statement statement) throws JavaModelException {
    String prefix = getStatementInsertPrefix(statement);
    int start = statement.getStartPosition();
    int length = statement.getLength();
    
    String code = prefix + getSubstring(start, length + getLineDelimiter().length());
    int codeLength = code.length();
    int pos_s = start - prefix.length();
    int pos_se = pos_s + code.length();
    int pos_t = target;
    int pos_te = pos_t + code.length();
    
    // Already at the target, so the text stays as it is and only the length is reported.
    if (pos_s == pos_t) {
      return code.length();
    }
    
    System.out.println("statement: "+statement);
    System.out.println("pos: "+target+"  prefix: "+prefix.length()+"  start: "+start+"  length: "+code.length());
    System.out.println("code: "+code);
    
    
    // The line is cut at its old place and inserted at the earlier target. The visitor then
    // recomputes ranges from the old span, the new span and the length.
    if (pos_s > pos_t) {
      ICompilationUnit wc = ((IMember)m_Method).getCompilationUnit();
      IBuffer buffer = wc.getBuffer();

      buffer.replace(pos_s, code.length(), "");
      buffer.replace(pos_t, 0, code);
      m_Node.getRoot().accept(new MovedStatementRangeVisitor(this, pos_se, pos_t, pos_s, pos_te, codeLength));
      
    } else {
      System.out.println("zzzzzzzzzzz :-(");
    }
    return code.length();
  }
  
  
  
  /**
   * "Label" gives "label", then "label_1", "label_2" and so on, until no declaration in the
   * enclosing method uses the name.
   */
  protected String generateVariableName(String typeName) {
    String prefix = StringUtils.uncapitalise(typeName);
    String name = prefix;
    int index = 0;
    while (true) {
      name = prefix;
      if (index != 0) {
        name += "_" + index;
      }
      if (!hasVariableWithName(name)) {
        return name;
      }
      index++;
    }
  }
  /**
   * Searches the whole enclosing MethodDeclaration, not just the block, so names from any block of
   * the method count.
   */
  protected boolean hasVariableWithName(final String name) {
    ASTNode root = m_Node;
    while (!(root instanceof MethodDeclaration)) {
      root = root.getParent();
    }
    final TreeSet set = new TreeSet();
    final LinkedList m_blocks = new LinkedList();
    ASTVisitor visitor = new VariableDeclarationFinder(this, m_blocks, name, set);
    root.accept(visitor);
    if (set.size() != 0) {
      return true;
    }
    return false;
  }
  
  
  /**
   * Copies getPropertyList into an array. That list is empty here, so the result has length 0.
   */
  public IProperty[] getProperties() throws PropertyException {
    ArrayList list = getPropertyList();
    IProperty[] properties = new IProperty[list.size()];
    for (int i = 0; i < list.size(); i++) {
      properties[i] = (IProperty)list.get(i);
    }
    return properties;
  }
  
  public JavaInfo getParent() {
    return m_Parent;
  }
  
  public LinkedList getChildren() {
    return m_Children;
  }
  
  public String getVariable() {
    return m_Variable;
  }
  
  public ASTNode getNode() {
    return m_Node;
  }
  
  public IMethod getMethod() {
    return m_Method;
  }
  
  /**
   * A new list holding the same element references.
   */
  protected ArrayList copy(ArrayList list) {
    ArrayList result = new ArrayList();
    result.addAll(list);
    return result;
  }
  
  protected ArrayList getPropertyList() throws PropertyException {
    ArrayList list = new ArrayList();
    return list;
  }
  
  protected ArrayList getCachedProperties() throws PropertyException {
    return new ArrayList();
  }
  
  public void setGUIListener(IGUIListener listener) {
    CodeUtils.setGUIListener(this, listener);
  }
  
  // set while the controls are made and shot: on GTK a shell that is shown runs the
  // event loop, and a paint of the canvas then must not start the same work again
  static boolean creatingShots;
  
  /**
   * Returns at once while creatingShots is set, so a change raised during control creation does
   * not start a rebuild. The root of the parent chain is cast to ControlInfo, so the tree must
   * have one at its top. The finally block resets the flag even when creation throws.
   */
  protected void notifyPropertyChanged() throws PropertyException {
    if (creatingShots) {
      return;
    }
    JavaInfo root = this;
    while (root.m_Parent != null) {
      root = root.m_Parent;
    }    
    creatingShots = true;
    try {
      root.clearControlTree();
      ((ControlInfo)root).createControl();
      ((ControlInfo)root).createShot();
      root.clearControlTree();
    } finally {
      creatingShots = false;
    }
    // Events go to the root's listeners. Then only this object's GUI listener, not the root's, is
    // told.
    root.firePropertyChange(Constants.PROPERTY_CHANGED, null, null);
    root.m_PropertyListeners.firePropertyChange(Constants.PROPERTY_CHANGED, null, null);
    
    if (m_GUIListener != null) {
      m_GUIListener.propertyChanged();
    }
  }
  
  /**
   * Empty here. notifyPropertyChanged calls it on the root before and after creating the controls.
   */
  public void clearControlTree() {
    
  }
  
  public Image getIcon() {
    return getIcon("info_obj.gif");
  }
  
  protected Image getIcon(String name) {
    return DesignerPlugin.getImage("info/" + name);
  }
  
  /**
   * Uses the variable name if one exists, then the created type's name, then the node's source
   * text.
   */
  public String getTreeTitle() {
    if (m_Variable != null) {
      return m_Variable;
    }
    if (m_Node instanceof ClassInstanceCreation) {
      ClassInstanceCreation cic = (ClassInstanceCreation)m_Node;
      return cic.getName().toString();
    }
    return m_Node.toString();
  }
  
  public void addPropertyChangeListener(PropertyChangeListener listener) {
    m_PropertyListeners.addPropertyChangeListener(listener);
  }
  public void removePropertyChangeListener(PropertyChangeListener listener) {
    m_PropertyListeners.removePropertyChangeListener(listener);
  }
  
  protected void firePropertyChange(String prop, Object old, Object newValue) {
    m_PropertyListeners.firePropertyChange(prop, old, newValue);
  }
  /**
   * Sends the child as the new value with a null old value. PropertyChangeSupport delivers an
   * event unless old and new are equal and non-null, so this event is always delivered.
   */
  protected void fireStructureChange(String prop, Object child) {
    m_PropertyListeners.firePropertyChange(prop, null, child);
  }
}
