/*
 * Shows the GUI built in a Java compilation unit as an editable design: a methods list, a tree of
 * widget infos, a property table and a GEF graphical viewer. handleActivate parses the unit,
 * collects the JavaInfo objects created in each method body, links them into parent trees and
 * keeps only methods with at least one creation. Picking a method feeds its root infos to both the
 * tree and the GEF viewer. Picking a tree item fills the property table and selects the matching
 * edit part. A static sort action works on whichever editor last called updateActions.
 */
package ru.teltenia.eclipse.plugins.designer.gef;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.gef.ContextMenuProvider;
import org.eclipse.gef.DefaultEditDomain;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.editparts.FreeformGraphicalRootEditPart;
import org.eclipse.gef.palette.CombinedTemplateCreationEntry;
import org.eclipse.gef.palette.MarqueeToolEntry;
import org.eclipse.gef.palette.PaletteContainer;
import org.eclipse.gef.palette.PaletteDrawer;
import org.eclipse.gef.palette.PaletteGroup;
import org.eclipse.gef.palette.PaletteRoot;
import org.eclipse.gef.palette.SelectionToolEntry;
import org.eclipse.gef.palette.ToolEntry;
import org.eclipse.gef.requests.SimpleFactory;
import org.eclipse.gef.ui.parts.GraphicalEditorWithPalette;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.ISourceRange;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.ASTVisitor;
import org.eclipse.jdt.core.dom.Block;
import org.eclipse.jdt.core.dom.CastExpression;
import org.eclipse.jdt.core.dom.ClassInstanceCreation;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.VariableDeclarationFragment;
import org.eclipse.jdt.internal.corext.dom.NodeFinder;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;

import ru.teltenia.eclipse.plugins.designer.DesignerPlugin;
import ru.teltenia.eclipse.plugins.designer.actions.Action2;
import ru.teltenia.eclipse.plugins.designer.gef.edit.GraphicalPartFactory;
import ru.teltenia.eclipse.plugins.designer.model.CodeUtils;
import ru.teltenia.eclipse.plugins.designer.model.IGUIListener;
import ru.teltenia.eclipse.plugins.designer.model.JavaInfo;
import ru.teltenia.eclipse.plugins.designer.model.JavaInfoFactory;
import ru.teltenia.eclipse.plugins.designer.model.widgets.ButtonInfo;
import ru.teltenia.eclipse.plugins.designer.model.widgets.CompositeInfo;
import ru.teltenia.eclipse.plugins.designer.model.widgets.ControlInfo;
import ru.teltenia.eclipse.plugins.designer.model.widgets.GroupInfo;
import ru.teltenia.eclipse.plugins.designer.model.widgets.LabelInfo;
import ru.teltenia.eclipse.plugins.designer.model.widgets.TextInfo;
import ru.teltenia.eclipse.plugins.designer.model.widgets.TitleAreaDialogInfo;
import ru.teltenia.eclipse.plugins.designer.properties.PropertyException;
import ru.teltenia.eclipse.plugins.designer.properties.table.PropertyTable;

public class DesignerEditor extends GraphicalEditorWithPalette {

	/**
	 * Set by updateActions; the static sort action's run delegates here, so it acts on the editor
	 * that last updated its actions.
	 */
	static DesignerEditor m_DesignerEditor;

	/**
	 * Created once in the static initializer and shared by all editor instances; updateActions
	 * enables or disables it.
	 */
	static Action m_SortPropertiesAction;

	/**
	 * Last focused of the three tracked side controls; handleActivate gives focus back to it.
	 * focusLost clears it only when Display reports a tracked control as focused, so moving focus
	 * to an untracked control keeps the remembered one.
	 */
	Control m_LastFocusControl;

	/**
	 * The horizontal sash splits the side panel from the GEF area 1:3; the vertical sash inside
	 * the side panel stacks methods list, widget tree and property table 1:5:5.
	 */
	SashForm m_HSash;
	SashForm m_VSash;
	Composite m_PropertyComposite;
	Composite m_GEFComposite;

	ListViewer  m_MethodsViewer;
	TreeViewer m_WidgetsViewer;
	PropertyTable m_PropertyTable;

	// Model
	ICompilationUnit m_CompilationUnit;
	/**
	 * Source text the maps were built from; handleActivate rebuilds only when the unit's current
	 * source differs, and null forces a rebuild.
	 */
	String m_Source;
	/**
	 * Parsed with binding resolution; findMethodDeclaration looks up method nodes in it by source
	 * range.
	 */
	CompilationUnit m_ASTUnit;
	/**
	 * Method whose roots are on show; the methods selection listener ignores a reselection of the
	 * same object.
	 */
	MethodDeclaration m_ActiveMethod;
	/**
	 * MethodDeclaration to ArrayList of every JavaInfo created in its body; after handleActivate
	 * filters it, only non-empty lists remain.
	 */
	HashMap m_MethodToCreationsMap;
	/**
	 * MethodDeclaration to ArrayList of root infos (those left without a parent); its key set is
	 * what the methods list shows.
	 */
	HashMap m_MethodToRootsMap;
	IGUIListener m_GUIListener;

	private FocusListener m_FocusListener;

	/**
	 * Ignores the viewer input and reads the keys of m_MethodToRootsMap directly, so the list
	 * reflects the map as it is when the viewer refreshes.
	 */
	private  class MethodsContentProvider
	implements IStructuredContentProvider {

		MethodsContentProvider() {}

		public Object[] getElements(Object inputElement) {
			return m_MethodToRootsMap.keySet().toArray();
		}

		public void dispose() { }

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {  }
	}

	private static class MethodsLabelProvider
	extends LabelProvider {

		final DesignerEditor editor;

		MethodsLabelProvider(DesignerEditor editor) {
			this.editor = editor;
		}

		public String getText(Object element) {
			MethodDeclaration methodDeclaration = (MethodDeclaration) element;
			return methodDeclaration.getName().toString();
		}
	}

	/**
	 * Orders methods by creation count, largest first: a method with 5 creations comes before one
	 * with 2. Every listed method has an entry in m_MethodToCreationsMap, because root keys are a
	 * subset of the creation keys.
	 */
	private static class MethodsSorter
	extends ViewerSorter {

		final DesignerEditor editor;

		MethodsSorter(DesignerEditor editor) {
			this.editor = editor;
		}

		public int compare(Viewer viewer, Object e1, Object e2) {
			final ArrayList creations1 = (ArrayList) editor.m_MethodToCreationsMap.get(e1);
			final ArrayList creations2 = (ArrayList) editor.m_MethodToCreationsMap.get(e2);
			if (creations1.size() <	creations2.size())
				return 1;
			else if (creations1.size() > creations2.size())
				return -1;
			else
				return 0;
		}

	}

	/**
	 * Input is an ArrayList of root infos; children come from JavaInfo.getChildren, and getParent
	 * always returns null.
	 */
	public class WidgetsContentProvider
	implements ITreeContentProvider {

		private ArrayList m_Roots;

		public WidgetsContentProvider() {
			super();
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			m_Roots = (ArrayList) newInput;
		}

		public void dispose() {
			// do nothing
		}

		public Object[] getChildren(Object parentElement) {
			final JavaInfo info = (JavaInfo) parentElement;
			return (info.getChildren().toArray());
		}

		/**
		 * Builds the whole children array only to test whether it is empty.
		 */
		public boolean hasChildren(Object element) {
			if (this.getChildren(element).length > 0)
				return (true);
			return (false);
		}

		public Object[] getElements(Object inputElement) {
			return (((ArrayList) inputElement).toArray());
		}

		public Object getParent(Object element) {
			return null;
		}

	}

	public static class WidgetsLabelProvider
	extends LabelProvider {

		final DesignerEditor editor;

		public WidgetsLabelProvider(DesignerEditor editor) {
			super();
			this.editor = editor;
		}

		public String getText(Object element) {
			final JavaInfo info = (JavaInfo) element;
			return info.getTreeTitle();
		}

		public Image getImage(Object element) {
			final JavaInfo info = (JavaInfo) element;
			return info.getIcon();
		}

	}

	/**
	 * Collects infos for the instance creations found in a method body.
	 */
	private static final class ObjectCreationsCollector extends ASTVisitor {
		// blocks enclosing the node currently visited
		private LinkedList m_BlockTrace;
		final DesignerEditor editor;
		private final IMethod method;
		private final ArrayList creationsList;

		ObjectCreationsCollector(DesignerEditor editor, IMethod method,
				ArrayList creationsList) {
			this.editor = editor;
			this.method = method;
			this.creationsList = creationsList;
			m_BlockTrace = new LinkedList();
		}

		/**
		 * Pops the block that preVisit pushed for the same node, so m_BlockTrace always holds the
		 * blocks enclosing the node being visited.
		 */
		public void postVisit(ASTNode node) {
			super.postVisit(node);
			if (node instanceof Block) {
				m_BlockTrace.removeLast();
			}
		}

		/**
		 * The block is pushed before the checks below, so a node inside it sees it in the trace.
		 * Each info gets a clone of the trace, a snapshot of its enclosing blocks, because the
		 * live list changes as the visit goes on. A ClassInstanceCreation is passed to
		 * JavaInfoFactory, which may return null for types it does not handle.
		 */
		public void preVisit(ASTNode node) {
			if (node instanceof Block) {
				m_BlockTrace.addLast(node);
			}
			if (node instanceof VariableDeclarationFragment) {
				VariableDeclarationFragment vdf = (VariableDeclarationFragment) node;
				if (!(vdf.getInitializer() instanceof CastExpression))
					return;
				CastExpression cast = (CastExpression) vdf.getInitializer();
				// The match is against the printed form of the cast node, so a different parameter
				// name or cast type is not recognised as a dialog area.
				if (!cast.toString().equals("(Composite)super.createDialogArea(parent)"))
					return;
				System.out.println("cast: "+cast.getExpression()+" "+cast.getExpression().getClass());
				try {
					final JavaInfo info = new TitleAreaDialogInfo(method, cast, (LinkedList)m_BlockTrace.clone());
					creationsList.add(info);
				} catch (PropertyException e) {
					DesignerPlugin.log(e);
				}
			
			}
			if (node instanceof ClassInstanceCreation) {
				ClassInstanceCreation creation = (ClassInstanceCreation) node;
				try {
					final JavaInfo info = JavaInfoFactory.create(method, creation, (LinkedList)m_BlockTrace.clone());
					if (info != null) {
						creationsList.add(info);
					}
				} catch (PropertyException e) {
					DesignerPlugin.log(e);
				}
			}
		}
	}

	/**
	 * The edit domain is set before GEF builds its viewer in createPartControl.
	 */
	public DesignerEditor() {
		super();
		setEditDomain(new DefaultEditDomain(this));
		createActions();
	}

	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		super.init(site, input);
		this.setSite(site);
		this.setInput(input);
	}

	/**
	 * Builds the side panel first, then hands m_GEFComposite to the superclass, which creates the
	 * palette and graphical viewer inside the right pane and calls configureGraphicalViewer.
	 */
	public void createPartControl(Composite parent) {
		m_HSash = new SashForm(parent, SWT.HORIZONTAL);
		m_PropertyComposite = new Composite(m_HSash, SWT.NONE);
		m_GEFComposite = new Composite(m_HSash, SWT.BORDER);
		m_GEFComposite.setLayout(new FillLayout());
		m_HSash.setWeights(new int[] {1, 3});
		m_PropertyComposite.setLayout(new FillLayout());
		m_VSash = new SashForm(m_PropertyComposite, SWT.VERTICAL);
		m_MethodsViewer = new ListViewer(m_VSash, SWT.V_SCROLL | SWT.BORDER | SWT.FULL_SELECTION);
		m_WidgetsViewer = new TreeViewer(m_VSash, SWT.BORDER);
		m_PropertyTable = new PropertyTable(m_VSash, SWT.BORDER);
		m_VSash.setWeights(new int[] {1, 5, 5});
		m_MethodsViewer.setContentProvider(new MethodsContentProvider());
		m_MethodsViewer.setLabelProvider(new MethodsLabelProvider(this));
		m_MethodsViewer.setSorter(new MethodsSorter(this));
		m_MethodsViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				final IStructuredSelection selection = (IStructuredSelection) event.getSelection();
				final MethodDeclaration method = (MethodDeclaration) selection.getFirstElement();
				// handleActivate nulls m_ActiveMethod before reselecting, so this guard does not
				// block the selection made after a rebuild.
				if (method == m_ActiveMethod)
					return;
				m_ActiveMethod = method;
				final ArrayList roots = (ArrayList) m_MethodToRootsMap.get(m_ActiveMethod);
				// Painting is suspended until the new input is set and fully expanded.
				m_WidgetsViewer.getTree().setRedraw(false);
				// Widgets
				m_WidgetsViewer.setInput(roots);
				m_WidgetsViewer.expandAll();
				m_WidgetsViewer.getTree().setRedraw(true);
				// Properties
				m_PropertyTable.init(null, null);
				// GEF
				DesignerEditor.this.getGraphicalViewer().setContents(roots);
				// A method is now selected, so the sort action can be enabled.
				updateActions(true);
			}
		});
		m_WidgetsViewer.setContentProvider(new WidgetsContentProvider());
		m_WidgetsViewer.setLabelProvider(new WidgetsLabelProvider(this));
		m_WidgetsViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				final StructuredSelection selection = (StructuredSelection) event.getSelection();
				final JavaInfo info = (JavaInfo) selection.getFirstElement();
				// Null when the tree selection is cleared, for example after setInput(null).
				if (info == null)
					return;
				try {
					m_PropertyTable.init(info, info.getProperties());
				} catch (PropertyException e) {
					DesignerPlugin.log(e);
				}
				// Keeps the graphical selection in step with the tree; an info without an edit
				// part is left unselected there.
				final EditPart selectedPart = (EditPart) DesignerEditor.this.getGraphicalViewer().getEditPartRegistry().get(info);
				if (selectedPart != null) {
					DesignerEditor.this.getGraphicalViewer().select(selectedPart);
				}
			}
		});
		// Handed to every root info in handleActivate. controlSelected selects the control in the
		// tree, which fires the tree listener and so updates the property table and the GEF
		// selection.
		m_GUIListener = new IGUIListener() {
			public void controlSelected(ControlInfo control) {
				m_WidgetsViewer.setSelection(new StructuredSelection(control));
			}

			public void propertyChanged() {
				DesignerEditor.this.handlePropertyChanged();
			}
		};
		// Focus listener
		m_FocusListener = new FocusListener() {
			public void focusGained(FocusEvent e) {
				if (isTrackWidget(e.widget))
					m_LastFocusControl = (Control) e.widget;
			}
			public void focusLost(FocusEvent e) {
				if (isTrackWidget(Display.getCurrent().getFocusControl()))
					m_LastFocusControl = null;
			}
			private boolean isTrackWidget(Widget widget) {
				// Method viewer
				if (widget == m_MethodsViewer.getList())
					return (true);
				// Widget viewer
				if (widget == m_WidgetsViewer.getTree())
					return (true);
				// Property table
				if (widget == m_PropertyTable)
					return (true);
				return (false);
			}
		};
		m_MethodsViewer.getList().addFocusListener(m_FocusListener);
		m_WidgetsViewer.getTree().addFocusListener(m_FocusListener);
		m_PropertyTable.addFocusListener(m_FocusListener);
		// Must come after the side viewers exist; everything GEF creates goes into the right-hand
		// composite.
		super.createPartControl(m_GEFComposite);
	}

	/**
	 * Rebuilds only when the unit object or its source text changed. Declarations come from a
	 * fresh AST on each rebuild, so the previous method is found again by name rather than by
	 * identity; with overloads, the first name match in HashMap order is selected.
	 */
	public void handleActivate(ICompilationUnit unit) {
		try {
			if (m_LastFocusControl != null)
				m_LastFocusControl.setFocus();
			if (m_CompilationUnit != unit
					|| ! unit.getSource().equals(m_Source)) {
				m_CompilationUnit = unit;
				m_Source = m_CompilationUnit.getSource();
				m_ASTUnit = AST.parseCompilationUnit(m_CompilationUnit, true);
				m_MethodToCreationsMap = new HashMap();
				m_MethodToRootsMap = new HashMap();
				m_CompilationUnit.reconcile();
				// getTypes returns only top-level types, so methods of nested types are not
				// scanned.
				for (int i = 0; i < m_CompilationUnit.getTypes().length; i++) {
					final IType type = m_CompilationUnit.getTypes()[i];
					for (int j = 0; j < type.getMethods().length; j++) {
						final IMethod method = type.getMethods()[j];
						// Abstract or native methods have a null body; collectObjectCreations
						// returns an empty list for them and the filter below drops them.
						final MethodDeclaration methodDeclaration = findMethodDeclaration(method);
						final Block body = methodDeclaration.getBody();
						final ArrayList creationsList = collectObjectCreations(method, body);
						m_MethodToCreationsMap.put(methodDeclaration, creationsList);
					}
				}
				// Remove methods without objects
				Iterator methodIterator = m_MethodToCreationsMap.keySet().iterator();
				while (methodIterator.hasNext()) {
					Object key = methodIterator.next();
					ArrayList creations = (ArrayList) m_MethodToCreationsMap.get(key);
					if (creations.size() == 0) {
						methodIterator.remove();
						continue;
					}
					final ArrayList roots = collectRoots(creations);
					final Iterator i = roots.iterator();
					while (i.hasNext()) {
						final JavaInfo info = (JavaInfo)i.next();
						info.setGUIListener(m_GUIListener);
					}
					m_MethodToRootsMap.put(key, roots);
				}
				// Clear views
				this.m_WidgetsViewer.setInput(null);
				this.m_PropertyTable.init(null, null);
				this.getGraphicalViewer().setContents(null);
				this.updateActions(true);
				// Set method
				this.m_MethodsViewer.setInput(this.m_MethodToRootsMap);
				// select last active method
				final MethodDeclaration lastActiveMethod = this.m_ActiveMethod;
				// Cleared so the selection listener's same-method check cannot skip the
				// reselection; it stays null when no method name matches.
				this.m_ActiveMethod = null;
				if (lastActiveMethod != null) {
					final Iterator keyIterator = this.m_MethodToRootsMap.keySet().iterator();
					while (keyIterator.hasNext()) {
						final MethodDeclaration method = (MethodDeclaration) keyIterator.next();
						if(method.getName().toString().equals(lastActiveMethod.getName().toString())) {
							this.m_MethodsViewer.setSelection(new StructuredSelection(method));
							break;
						}
					}
				}
			}
		} catch (Throwable ex) {
			// built again at the next activation
			m_Source = null;
			DesignerPlugin.log(ex);
		}
	}

	/**
	 * Repeats passes over the infos: each parentless info is offered every info, itself included,
	 * through CodeUtils.acceptAsParent. The loop ends only after a full pass in which no call
	 * returned true, since a link made in one pass may enable another. The roots are the infos
	 * still without a parent.
	 */
	private ArrayList collectRoots(final ArrayList creations) {
		Iterator i;
		boolean haveNewParent;
		do {
			i = creations .iterator();
			haveNewParent = false;
			while (i.hasNext()) {
				final JavaInfo info = (JavaInfo)i.next();
				if (info.getParent() != null)
					continue;
				final Iterator i2 = creations.iterator();
				while (i2.hasNext()) {
					final JavaInfo info2 = (JavaInfo)i2.next();
					if (CodeUtils.acceptAsParent(info, info2))
						haveNewParent = true;
				}
			}
		} while (haveNewParent);
		final ArrayList roots = new ArrayList();
		final Iterator i2 = creations.iterator();
		while (i2.hasNext()) {
			final JavaInfo info = (JavaInfo)i2.next();
			if (info.getParent() == null)
				roots.add(info);
		}
		return roots;
	}

	/**
	 * Records the unit's current source after a model property change, so the next handleActivate
	 * with the same unit finds it equal and keeps the existing infos instead of reparsing.
	 */
	protected void handlePropertyChanged() {
		try {
			m_Source = m_CompilationUnit.getSource();
		} catch (JavaModelException e) {
			DesignerPlugin.log(e);
		}
	}

	private ArrayList collectObjectCreations(final IMethod method, final Block block) {
		final ArrayList creationsList = new ArrayList();
		if (block != null)
			block.accept(new ObjectCreationsCollector(this, method, creationsList));
		return (creationsList);
	}

	/**
	 * Finds the node covering the method's source range in m_ASTUnit. The cast fails if that node
	 * is not a MethodDeclaration, and handleActivate catches the failure.
	 */
	private MethodDeclaration findMethodDeclaration(final IMethod method)
			throws JavaModelException {
		final ISourceRange sourceRange = method.getSourceRange();
		final ASTNode node = NodeFinder.perform(m_ASTUnit, sourceRange
				.getOffset(), sourceRange.getLength());
		return (MethodDeclaration) node;
	}

	/**
	 * Runs sortSourceProperties on every root of the active method. updateActions enables the
	 * action only when a method is selected, so the roots list exists when the action runs.
	 */
	void sortProperties() {
		try {
			final ArrayList roots = (ArrayList) m_MethodToRootsMap.get(m_ActiveMethod);
			final Iterator i = roots.iterator();
			while (i.hasNext()) {
				final JavaInfo info = (JavaInfo) i.next();
				info.sortSourceProperties();
			}
		} catch (JavaModelException e) {
			DesignerPlugin.log(e);
		}
	}

	// ---------------------------------------------------------------------------
	// Design actions
	// ---------------------------------------------------------------------------

	static {
		createDesignerActions();
	}

	public static void createDesignerActions() {
		// =============================================
		// sort properties
		// =============================================
		m_SortPropertiesAction = new Action2(
				"Sort properties", "sort_properties.gif") { //$NON-NLS-1$ //$NON-NLS-2$
			public void run() {
				m_DesignerEditor.sortProperties();
			}
		};
	}

	public static void contributeToToolBar(IToolBarManager manager) {
		manager.add(new Separator());
		manager.add(m_SortPropertiesAction);
	}

	/**
	 * Enabled only on the designer page and only while a method is selected in the methods list.
	 */
	public void updateActions(boolean designerPage) {
		m_DesignerEditor = this;
		m_SortPropertiesAction.setEnabled(designerPage
				&& !m_MethodsViewer.getSelection().isEmpty());
	}

	// ---------------------------------------------------------------------------
	// GEF
	// ---------------------------------------------------------------------------

	protected void initializeGraphicalViewer() {
		// Contents are set later, when a method is selected.
		return;
	}

	/**
	 * The editor holds no unsaved state of its own: saving does nothing and isDirty always reports
	 * false.
	 */
	public void doSave(IProgressMonitor monitor) {
		return;
	}

	public void doSaveAs() {
		return;
	}

	public void gotoMarker(IMarker marker) {
		return;
	}

	public boolean isDirty() {
		return false;
	}

	public boolean isSaveAsAllowed() {
		return false;
	}

	/**
	 * Widened to public so other classes can reach the viewer.
	 */
	public GraphicalViewer getGraphicalViewer() {
		return (super.getGraphicalViewer());
	}

	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
		// the page's active editor is the multi-page editor that holds this one
		if (part == getSite().getPage().getActiveEditor())
			updateActions(getSelectionActions());
	}

	/**
	 * Sets up a freeform root, the edit part factory, a gray background, permanently visible
	 * scroll bars and a context menu built over the action registry.
	 */
	protected void configureGraphicalViewer() {
		super.configureGraphicalViewer();
		GraphicalViewer viewer = getGraphicalViewer();
		// Root
		final FreeformGraphicalRootEditPart rootEditPart =
			new FreeformGraphicalRootEditPart();
		viewer.setRootEditPart(rootEditPart);
		// EditPart factory
		viewer.setEditPartFactory(new GraphicalPartFactory());
		// Change background color
		FigureCanvas canvas = (FigureCanvas) viewer.getControl();
		canvas.setBackground(ColorConstants.gray);
		canvas.setScrollBarVisibility(FigureCanvas.ALWAYS);
		// Context menu
		ContextMenuProvider provider = new DesignerContextMenuProvider(
				viewer, getActionRegistry());
		viewer.setContextMenu(provider);
	}

	protected void createActions() {
		super.createActions();
	}

	// ---------------------------------------------------------------------------
	// Palette
	// ---------------------------------------------------------------------------

	protected PaletteRoot getPaletteRoot() {
		final PaletteRoot root = new PaletteRoot();
		// The Standard tools group comes first, followed by the Widgets drawer.
		root.addAll(createCategories(root));
		return root;
	}

	private static ArrayList createCategories(PaletteRoot root) {
		ArrayList categories = new ArrayList();
		categories.add(createControlGroup(root));
		categories.add(createWidgetsGroup());
		return categories;
	}

	/**
	 * Creates the "Standard" group with the selection and marquee tools.
	 * 
	 * @param root
	 *            the root of the palette
	 * @return the "Standard" group
	 */
	private static PaletteContainer createControlGroup(PaletteRoot root) {
		PaletteGroup controlGroup = new PaletteGroup("Standard");
		List entries = new ArrayList();
		// selection
		ToolEntry tool = new SelectionToolEntry();
		entries.add(tool);
		// The selection tool becomes the default, which the palette falls back to after another
		// tool finishes.
		root.setDefaultEntry(tool);
		// marquee
		tool = new MarqueeToolEntry();
		entries.add(tool);
		controlGroup.addAll(entries);
		return controlGroup;
	}

	/**
	 * Creates the "Widgets" drawer with the widget creation entries.
	 * 
	 * @return the "Widgets" drawer
	 */
	private static PaletteContainer createWidgetsGroup() {
		// Each entry's SimpleFactory instantiates the given info class through its no-argument
		// constructor; the same icon serves for both small and large sizes.
		PaletteDrawer drawer = new PaletteDrawer("Widgets");
		List entries = new ArrayList();
		CombinedTemplateCreationEntry componentEntry =
			new CombinedTemplateCreationEntry(
					"Composite", //$NON-NLS-1$
					"Composite description", //$NON-NLS-1$
					"Composite template", //$NON-NLS-1$
					new SimpleFactory(CompositeInfo.class),
					DesignerPlugin.getImageDescriptor("info/composite_obj.gif"), //$NON-NLS-1$
					DesignerPlugin.getImageDescriptor("info/composite_obj.gif")); //$NON-NLS-1$
		entries.add(componentEntry);
		componentEntry = new CombinedTemplateCreationEntry(
				"Group", //$NON-NLS-1$
				"Group description", //$NON-NLS-1$
				"Group template", //$NON-NLS-1$
				new SimpleFactory(GroupInfo.class),
				DesignerPlugin.getImageDescriptor("info/group_obj.gif"), //$NON-NLS-1$
				DesignerPlugin.getImageDescriptor("info/group_obj.gif")); //$NON-NLS-1$
		entries.add(componentEntry);
		componentEntry = new CombinedTemplateCreationEntry(
				"Button", //$NON-NLS-1$
				"Button description", //$NON-NLS-1$
				"Button template", //$NON-NLS-1$
				new SimpleFactory(ButtonInfo.class),
				DesignerPlugin.getImageDescriptor("info/button_obj.gif"), //$NON-NLS-1$
				DesignerPlugin.getImageDescriptor("info/button_obj.gif")); //$NON-NLS-1$
		entries.add(componentEntry);
		componentEntry = new CombinedTemplateCreationEntry(
				"Label", //$NON-NLS-1$
				"Label description", //$NON-NLS-1$
				"Label template", //$NON-NLS-1$
				new SimpleFactory(LabelInfo.class),
				DesignerPlugin.getImageDescriptor("info/label_obj.gif"), //$NON-NLS-1$
				DesignerPlugin.getImageDescriptor("info/label_obj.gif")); //$NON-NLS-1$
		entries.add(componentEntry);
		componentEntry = new CombinedTemplateCreationEntry(
				"Text", //$NON-NLS-1$
				"Text description", //$NON-NLS-1$
				"Text template", //$NON-NLS-1$
				new SimpleFactory(TextInfo.class),
				DesignerPlugin.getImageDescriptor("info/text_obj.gif"), //$NON-NLS-1$
				DesignerPlugin.getImageDescriptor("info/text_obj.gif")); //$NON-NLS-1$
		entries.add(componentEntry);
		drawer.addAll(entries);
		return drawer;
	}
}
