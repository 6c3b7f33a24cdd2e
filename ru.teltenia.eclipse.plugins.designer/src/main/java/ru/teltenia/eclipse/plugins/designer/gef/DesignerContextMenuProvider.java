/*
 * Builds the designer's context menu from actions that are looked up by id in the ActionRegistry
 * given to the constructor. The standard GEF groups are added first. The "delete" action goes into
 * the edit group only while it is enabled, and "save" is always added to the save group.
 */
package ru.teltenia.eclipse.plugins.designer.gef;

import org.eclipse.gef.ContextMenuProvider;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.actions.GEFActionConstants;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;

/**
 * Дополнительные операции контестного меню для Designer'а
 */
public class DesignerContextMenuProvider extends ContextMenuProvider
{

	private ActionRegistry	actionRegistry;

	/**
	 * @param actionRegistry - кэшированные операции
	 */
	public DesignerContextMenuProvider(EditPartViewer viewer, ActionRegistry actionRegistry)
	{
		super(viewer);
		setActionRegistry(actionRegistry);
	}

	public void buildContextMenu(IMenuManager menu)
	{
		// The standard groups must exist before appendToGroup can target GROUP_EDIT and
		// GROUP_SAVE.
		GEFActionConstants.addStandardActionGroups(menu);

		IAction action;

		action = getActionRegistry().getAction("delete");
		if (action.isEnabled()) {
			menu.appendToGroup(GEFActionConstants.GROUP_EDIT, action);
		}

		action = getActionRegistry().getAction("save");
		menu.appendToGroup(GEFActionConstants.GROUP_SAVE, action);
	}

	private ActionRegistry getActionRegistry()
	{
		return actionRegistry;
	}

	private void setActionRegistry(ActionRegistry registry)
	{
		actionRegistry = registry;
	}

}
