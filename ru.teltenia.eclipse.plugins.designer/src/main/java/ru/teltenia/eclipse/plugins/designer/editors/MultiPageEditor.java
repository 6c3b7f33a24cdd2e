package ru.teltenia.eclipse.plugins.designer.editors;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.internal.ui.JavaPlugin;
import org.eclipse.jdt.internal.ui.javaeditor.CompilationUnitEditor;
import org.eclipse.jdt.ui.IWorkingCopyManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.part.MultiPageEditorPart;

import ru.teltenia.eclipse.plugins.designer.gef.DesignerEditor;

/**
 * Multi-page editor with two pages:
 * <ul>
 * <li>page 0 contains a nested Java source editor.
 * <li>page 1 contains the visual designer.
 * </ul>
 */
@SuppressWarnings({ "rawtypes", "restriction" })
public class MultiPageEditor extends MultiPageEditorPart
{

	private CompilationUnitEditor	m_JavaEditor;
	private DesignerEditor			m_DesignerEditor;

	/**
	 * Creates page 0 of the multi-page editor,
	 * which contains a text editor.
	 */
	void createPage0()
	{
		try {
			m_JavaEditor = new CompilationUnitEditor();
			// The Java page must get index 0: doSave, doSaveAs, gotoMarker and getAdapter all use
			// getEditor(0).
			int index = addPage(m_JavaEditor, getEditorInput());
			setPageText(index, m_JavaEditor.getTitle());
		}
		catch (PartInitException e) {
			ErrorDialog.openError(getSite().getShell(),
					"Error creating nested text editor", //$NON-NLS-1$
					null,
					e.getStatus());
		}
	}

	/**
	 * Creates page 1 of the multi-page editor,
	 * which contains the designer.
	 */
	void createPage1()
	{
		try {
			m_DesignerEditor = new DesignerEditor();
			int index = addPage(m_DesignerEditor, getEditorInput());
			setPageText(index, "Design");
		}
		catch (PartInitException e) {
			ErrorDialog.openError(getSite().getShell(),
					"Error creating nested text editor", //$NON-NLS-1$
					null,
					e.getStatus());
		}

	}

	/**
	 * Creates the pages of the multi-page editor.
	 */
	protected void createPages()
	{
		createPage0();
		// The title comes from the nested Java editor once its page exists.
		this.setTitle(m_JavaEditor.getTitle());
		// Added second, so the designer gets index 1, which pageChange and updateActions test.
		createPage1();
	}

	public void doSave(IProgressMonitor monitor)
	{
		// Only the Java page saves; the designer page's doSave does nothing.
		getEditor(0).doSave(monitor);
	}

	public void doSaveAs()
	{
		IEditorPart editor = getEditor(0);
		editor.doSaveAs();
		setPageText(0, editor.getTitle());
		// After Save As, the multi-page editor's input follows the nested editor's new file.
		this.setInput(editor.getEditorInput());
	}

	public void gotoMarker(IMarker marker)
	{
		this.setActivePage(0);
		IDE.gotoMarker(getEditor(0), marker);
	}

	public Object getAdapter(Class adapter)
	{
		System.out.println("getAdapter: " + adapter);
		// Adapters, such as the Content Outline page, come from the Java editor, so views show the
		// Java editor's data.
		return ((IAdaptable) getEditor(0)).getAdapter(adapter);
	}

	/**
	 * Accepts only <code>IFileEditorInput</code> inputs.
	 *
	 * @param site the site to be assigned to this editor part
	 */
	public void init(IEditorSite site, IEditorInput editorInput)
			throws PartInitException
	{
		// pageChange looks up the working copy by this input.
		if (!(editorInput instanceof IFileEditorInput)) {
			throw new PartInitException("Invalid Input: Must be IFileEditorInput");
		}

		super.init(site, editorInput);
	}

	/**
	 * Returns whether the "save as" operation is supported by this editor.
	 *
	 * @see IEditorPart
	 */
	public boolean isSaveAsAllowed()
	{
		return true;
	}

	/**
	 * Passes the current working copy to the designer when page 1 is activated.
	 */
	protected void pageChange(int newPageIndex)
	{
		super.pageChange(newPageIndex);
		// Runs on every switch to the design page; handleActivate rebuilds only when the source
		// changed.
		if (newPageIndex == 1) {
			JavaPlugin javaPlugin = JavaPlugin.getDefault();
			IWorkingCopyManager manager = javaPlugin.getWorkingCopyManager();
			ICompilationUnit compilationUnit = manager.getWorkingCopy(getEditorInput());
			m_DesignerEditor.handleActivate(compilationUnit);
		}
	}

	public CompilationUnitEditor getEditor()
	{
		return m_JavaEditor;
	}

	public void contributeToToolBar(IToolBarManager manager)
	{
		DesignerEditor.contributeToToolBar(manager);
	}

	public void updateActions()
	{
		// Designer actions are enabled only while the design page is active.
		boolean isDesignerEditor = getActivePage() == 1;
		m_DesignerEditor.updateActions(isDesignerEditor);
	}
}
