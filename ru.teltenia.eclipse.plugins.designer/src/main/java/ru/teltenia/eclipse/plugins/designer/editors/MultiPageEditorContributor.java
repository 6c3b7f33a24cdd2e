package ru.teltenia.eclipse.plugins.designer.editors;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.part.MultiPageEditorActionBarContributor;
import org.eclipse.ui.texteditor.ITextEditor;

import ru.teltenia.eclipse.plugins.designer.gef.DesignerEditor;

/**
 * Manages the installation/deinstallation of global actions for multi-page editors.
 * Responsible for the redirection of global actions to the active editor.
 * Multi-page contributor replaces the contributors for the individual editors in the multi-page editor.
 */
@SuppressWarnings({ "unused" })
public class MultiPageEditorContributor extends MultiPageEditorActionBarContributor
{
	private MultiPageEditor	m_MultiPageEditor;
	private IEditorPart		m_ActiveEditor;

	/**
	 * Creates a multi-page contributor.
	 */
	public MultiPageEditorContributor()
	{
		super();
		createActions();
	}

	/**
	 * Sets the active editor.
	 */
	public void setActiveEditor(IEditorPart targetEditor)
	{
		// Cleared first so a target that is not a MultiPageEditor drops the reference to the
		// previous one.
		m_MultiPageEditor = null;
		if (targetEditor instanceof MultiPageEditor) {
			m_MultiPageEditor = (MultiPageEditor) targetEditor;
		}

		super.setActiveEditor(targetEditor);
	}

	/**
	 * Returns the action registed with the given text editor.
	 */
	protected IAction getAction(ITextEditor editor, String actionID)
	{
		return (editor == null ? null : editor.getAction(actionID));
	}

	/**
	 * Sets the active page for the contributor.
	 */
	public void setActivePage(IEditorPart part)
	{
		// Selecting the page that is already active does nothing, so actions are not rebound
		// twice.
		if (m_ActiveEditor == part) {
			return;
		}

		if (m_MultiPageEditor != null) {
			// The multi-page editor updates its own actions before the global handlers are
			// rebound.
			m_MultiPageEditor.updateActions();
		}

		IActionBars actionBars = getActionBars();
		// Recorded even when there are no action bars, so the same-page check above stays
		// accurate.
		m_ActiveEditor = part;

		if (actionBars != null) {

			// Pages that are not text editors get null handlers, which clears the global actions
			// rather than leaving the previous page's handlers bound.
			ITextEditor activeEditor = (part instanceof ITextEditor ? (ITextEditor) part : null);

			actionBars.setGlobalActionHandler("delete",
					getAction(activeEditor, "delete"));
			actionBars.setGlobalActionHandler("undo",
					getAction(activeEditor, "undo"));
			actionBars.setGlobalActionHandler("redo",
					getAction(activeEditor, "redo"));
			actionBars.setGlobalActionHandler("cut",
					getAction(activeEditor, "cut"));
			actionBars.setGlobalActionHandler("copy",
					getAction(activeEditor, "copy"));
			actionBars.setGlobalActionHandler("paste",
					getAction(activeEditor, "paste"));
			actionBars.setGlobalActionHandler("selectAll",
					getAction(activeEditor, "selectAll"));
			actionBars.setGlobalActionHandler("find",
					getAction(activeEditor, "find"));
			actionBars.setGlobalActionHandler("bookmark",
					getAction(activeEditor, "bookmark"));
			actionBars.updateActionBars();
		}
	}

	private void createActions()
	{
	}

	public void contributeToMenu(IMenuManager menuManager)
	{
	}

	public void contributeToToolBar(IToolBarManager manager)
	{
		DesignerEditor.contributeToToolBar(manager);
	}
}
