/*
 * Workbench view that shows the widgets a Java method creates, as a tree above a property table.
 * It listens to selections in the Outline view. When a method is picked while a MultiPageEditor is
 * active, it parses the compilation unit, visits the method body and turns object creations into
 * JavaInfo items through JavaInfoFactory. It then links items to parents with
 * CodeUtils.acceptAsParent until nothing changes, and shows the items left without a parent as
 * roots. Selecting a tree node loads its properties into the table, and a listener on the chosen
 * root keeps the tree in step with the GUI.
 */
package ru.teltenia.eclipse.plugins.designer.views.tree;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.ISourceRange;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.ASTVisitor;
import org.eclipse.jdt.core.dom.Block;
import org.eclipse.jdt.core.dom.ClassInstanceCreation;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.internal.corext.dom.NodeFinder;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.ISelectionService;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.ViewPart;

import ru.teltenia.eclipse.plugins.designer.editors.MultiPageEditor;
import ru.teltenia.eclipse.plugins.designer.model.CodeUtils;
import ru.teltenia.eclipse.plugins.designer.model.IGUIListener;
import ru.teltenia.eclipse.plugins.designer.model.JavaInfo;
import ru.teltenia.eclipse.plugins.designer.model.JavaInfoFactory;
import ru.teltenia.eclipse.plugins.designer.model.widgets.ControlInfo;
import ru.teltenia.eclipse.plugins.designer.model.widgets.DisplayInfo;
import ru.teltenia.eclipse.plugins.designer.properties.PropertyException;
import ru.teltenia.eclipse.plugins.designer.properties.table.PropertyTable;

public class ComponentsView extends ViewPart {
  public void createPartControl(Composite parent) {
    // use a SashForm as container
    m_Splitter = new SashForm(parent, SWT.VERTICAL);
    // The tree fills the upper pane; the property table created below takes the lower one,
    // matching the order of the 50/50 weights.
    m_Viewer = new TreeViewer(m_Splitter, SWT.NONE);
    m_ContentProvider = new ComponentsContentProvider();
    m_Viewer.setContentProvider(m_ContentProvider);
    m_LabelProvider = new ComponentsLabelProvider();
    m_Viewer.setLabelProvider(m_LabelProvider);
    // m_PropertyTable is assigned further down; this listener only reads it when a selection
    // fires, after the tree has received input.
    m_Viewer.addSelectionChangedListener(new ISelectionChangedListener(){
      public void selectionChanged(SelectionChangedEvent event) {
        StructuredSelection structuredSelection = (StructuredSelection)event.getSelection();
        JavaInfo javaInfo = (JavaInfo)structuredSelection.getFirstElement();
        // An empty selection leaves the table showing the last node's properties.
        if(javaInfo == null){
          return;
        }        
        try {
          m_PropertyTable.init(javaInfo, javaInfo.getProperties());
        } catch (PropertyException e) {
          e.printStackTrace();
        }
      }});
    m_PropertyTable = new PropertyTable(m_Splitter, SWT.NONE);
    m_Splitter.setWeights(new int[]{50, 50});
  }
  public void init(IViewSite site) throws PartInitException {
    super.init(site);
    IWorkbenchPage page = getSite().getPage();
    // The workbench page itself serves as the selection service.
    ISelectionService selectionService = page;
    m_OutlineListener = new ISelectionListener(){
      public void selectionChanged(IWorkbenchPart part, ISelection selection) {
        handleSelection(selection);
      }};
    // Only selections made in the part with this id reach handleSelection; dispose removes the
    // listener with the same id and object.
    selectionService.addSelectionListener("org.eclipse.ui.views.ContentOutline", m_OutlineListener);
  }
  public void dispose() {
    // a closed view follows the Outline no more
    getSite().getPage().removeSelectionListener("org.eclipse.ui.views.ContentOutline", m_OutlineListener);
    super.dispose();
  }
  /**
   * Rebuilds the tree only when the active editor is a MultiPageEditor and the first selected item
   * is an IMethod; it assumes the selection is structured.
   */
  void handleSelection(ISelection selection) {
    IEditorPart activeEditor = getSite().getPage().getActiveEditor();
    if(activeEditor instanceof MultiPageEditor == false){
      return;
    }
    StructuredSelection structureSelection = (StructuredSelection)selection;
    if(structureSelection.size() == 0){
      return;
    }
    Object object = structureSelection.getFirstElement();
    if(object instanceof IMethod == false){
      return;
    }
    IMethod method = (IMethod)object;
    refreshTree(method);
  }
  void refreshTree(IMethod method) {
    try {
      long timeStart = System.currentTimeMillis();
      // construct AST
      MethodDeclaration methodDecl = findMethodDeclaration(method);
      // Gathers every JavaInfo created in the body, in the order the visitor reaches them.
      ArrayList infos = new ArrayList();
      // generate model
      collectObjectCreations(method, methodDecl.getBody(), infos);
      // Returning here leaves the viewer, m_Root and m_Roots as they were.
      if(infos.size() == 0){
        return; // no widgets: keep the tree shown
      }
      // Each pass offers every still-unattached item to every item, itself included, as a possible
      // parent; the loop ends only after a pass in which acceptAsParent said false for every pair.
      // With n items a pass makes up to n*n calls.
      while(true){
        // we'll make by loop from scratch, because
        // java info tree may change
        boolean needRecheck = false;
        for(Iterator k = infos.iterator(); k.hasNext();){
          JavaInfo candidate = (JavaInfo)k.next();
          if(candidate.getParent() != null){
            continue; // already have a parent
          }
          // No break after a success, so one candidate is offered to all remaining items in the
          // same pass.
          for(Iterator p = infos.iterator(); p.hasNext();){
            JavaInfo possibleParent = (JavaInfo)p.next();
            if(CodeUtils.acceptAsParent(candidate, possibleParent)){
              needRecheck = true;
            }
          }
        }
        // if no new childs added, then model is integrated
        if(needRecheck == false){
          break;
        }
      }
      // take a parent-less items as roots
      ArrayList roots = new ArrayList();
      // Roots keep the order of infos, which is source visit order.
      for(Iterator i = infos.iterator(); i.hasNext();){
        JavaInfo info = (JavaInfo)i.next();
        if(info.getParent() != null){
          continue; // skip with parents (not in roots)
        }
        roots.add(info);
      }
      System.out.println("time: " + (System.currentTimeMillis() - timeStart));
      // Painting is held off while setInput and expandAll rebuild the tree, so it redraws once.
      m_Viewer.getControl().setRedraw(false);
      {
        m_Viewer.setInput(roots);
        m_Viewer.expandAll();
      }
      m_Viewer.getControl().setRedraw(true);
      // m_Root stays null if every item ended up with a parent.
      m_Root = null;
      m_Roots = roots;
      if(roots.size() > 0){
        m_Root = (ControlInfo)roots.get(0);
        // this is quick hack :-(( (to avoid DisplayInfo)
        if(m_Root instanceof DisplayInfo && roots.size() > 1){
          // e.g. roots [DisplayInfo, shell info] pick the shell info; a lone DisplayInfo stays the
          // root.
          m_Root = (ControlInfo)roots.get(1);
        }
        // A GUI property change refreshes the whole tree; a control picked in the GUI becomes the
        // tree selection, which fires the viewer's selection listener and reloads the property
        // table.
        m_Root.setGUIListener(new IGUIListener(){
          public void propertyChanged(){
            handleGUIPropertyChanged();
          }
          public void controlSelected(ControlInfo controlSelected){
            handleControlSelected(controlSelected);
          }
        });
      }
    } catch (Exception e) {
      // Errors from any step, such as parsing or a cast, are printed; steps already done stay in
      // effect.
      e.printStackTrace();
    }
  }
  protected void handleGUIPropertyChanged() {
    m_Viewer.refresh();
  }
  protected void handleControlSelected(ControlInfo controlSelected) {
    m_Viewer.setSelection(new StructuredSelection(controlSelected));
  }
  /**
   * Walks a method body and adds a JavaInfo for each object creation the factory accepts, passing
   * along the chain of blocks that enclose it.
   */
  void collectObjectCreations(final IMethod method, final Block block, final ArrayList infos) {
    if(block == null){
      return; // abstract method
    }
    block.accept(new ASTVisitor(){
      // postVisit runs after all of a node's children, so each pop matches the push made in
      // preVisit for the same block.
      public void postVisit(ASTNode node) {
        super.postVisit(node);
        if(node instanceof Block){
          m_BlockTrace.removeLast();
        }
      }
      public void preVisit(ASTNode node) {
        if(node instanceof Block){
          m_BlockTrace.addLast(node);
        }
        if(node instanceof ClassInstanceCreation){
          ClassInstanceCreation creation = (ClassInstanceCreation)node;
          JavaInfo javaInfo = null;
          try {
            // The stack is copied, outermost block first, so later pushes and pops do not change
            // the trace already handed over; e.g. a creation inside an inner { } gets [body,
            // inner].
            LinkedList trace = (LinkedList)m_BlockTrace.clone();
            javaInfo = JavaInfoFactory.create(method, creation, trace);
          } catch (PropertyException e) {
            e.printStackTrace();
          }
          if(javaInfo != null){ // not a widget, layout or layout data
            infos.add(javaInfo);
          }
        }
      }
      // stack of enclosing blocks
      private LinkedList m_BlockTrace = new LinkedList();
    });
  }
  /**
   * Parses the whole compilation unit with bindings resolved, then takes the node NodeFinder
   * reports for the method's source range and casts it to a MethodDeclaration.
   */
  MethodDeclaration findMethodDeclaration(IMethod method) throws JavaModelException {
    CompilationUnit compilationUnitDecl = AST.parseCompilationUnit(method.getCompilationUnit(), true);
    ISourceRange sourceRange = method.getSourceRange();
    ASTNode methodDeclaration = NodeFinder.perform(compilationUnitDecl, sourceRange.getOffset(), sourceRange.getLength());
    return (MethodDeclaration)methodDeclaration;
  }
  /**
   * Builds a popup menu for the tree that is emptied and refilled through fillContextMenu each
   * time it opens, and registers it with the site so other contributions can join it.
   */
  private void hookContextMenu() {
    MenuManager menuMgr = new MenuManager("#PopupMenu");
    menuMgr.setRemoveAllWhenShown(true);
    menuMgr.addMenuListener(new IMenuListener() {
      public void menuAboutToShow(IMenuManager manager) {
        ComponentsView.this.fillContextMenu(manager);
      }
    });
    Menu menu = menuMgr.createContextMenu(m_Viewer.getControl());
    m_Viewer.getControl().setMenu(menu);
    getSite().registerContextMenu(menuMgr, m_Viewer);
  }

  /**
   * Fills the view's pull-down menu and toolbar through the two hooks below.
   */
  private void contributeToActionBars() {
    IActionBars bars = getViewSite().getActionBars();
    fillLocalPullDown(bars.getMenuManager());
    fillLocalToolBar(bars.getToolBarManager());
  }

  private void fillLocalPullDown(IMenuManager manager) {
  }

  void fillContextMenu(IMenuManager manager) {
    // Other plug-ins can contribute there actions here
    manager.add(new Separator("Additions"));
  }

  private void fillLocalToolBar(IToolBarManager manager) {
  }

  private void createActions() {
  }

  public void setFocus() {
    // Focus goes to the tree, not the property table.
    m_Viewer.getControl().setFocus();
  }
  // Accessors
  public ControlInfo getRoot(){
    // Null until a tree with at least one root has been built.
    return m_Root;
  }
  public ArrayList getRoots(){
    // The same list the viewer uses as its input, not a copy.
    return m_Roots;
  }
  // Fields
  ComponentsContentProvider m_ContentProvider;
  ComponentsLabelProvider m_LabelProvider;
  SashForm m_Splitter;
  TreeViewer m_Viewer;
  PropertyTable m_PropertyTable;
  /**
   * Root that carries the GUI listener; when the first root is a DisplayInfo, the next root is
   * used instead.
   */
  ControlInfo m_Root;
  private ArrayList m_Roots;
  /**
   * Kept so dispose can unregister exactly the listener that init added.
   */
  private ISelectionListener m_OutlineListener;
}
