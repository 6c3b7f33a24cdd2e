package ru.teltenia.eclipse.plugins.designer.actions;

import org.eclipse.jface.action.Action;

import ru.teltenia.eclipse.plugins.designer.DesignerPlugin;

/**
 * An action made from its text and the name of its icon.
 */
public class Action2 extends Action {

	public Action2(String text, String imageName) {
		super(text, DesignerPlugin.getImageDescriptor(imageName));
		// The tool tip repeats the text; the icon name is resolved under the plug-in's icons/
		// folder.
		setToolTipText(text);
	}
}
