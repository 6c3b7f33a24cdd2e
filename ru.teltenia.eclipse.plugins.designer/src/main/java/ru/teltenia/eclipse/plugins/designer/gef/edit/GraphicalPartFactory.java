/*
 * Maps model objects to edit parts. An ArrayList gives the root designer part, a CompositeInfo
 * gives a composite part, and any other JavaInfo gives a control part.
 */
package ru.teltenia.eclipse.plugins.designer.gef.edit;

import java.util.ArrayList;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;

import ru.teltenia.eclipse.plugins.designer.model.JavaInfo;
import ru.teltenia.eclipse.plugins.designer.model.widgets.CompositeInfo;

public class GraphicalPartFactory implements EditPartFactory {

	public EditPart createEditPart(final EditPart context, final Object model) {
		EditPart editPart = null;
		// CompositeInfo is tested before JavaInfo, so a model matching both gets a
		// CompositeEditPart. A model matching none leaves editPart null, and setModel then throws
		// NullPointerException.
		if (model instanceof ArrayList)
			editPart = new DesignerEditPart();
		else if (model instanceof CompositeInfo)
			editPart = new CompositeEditPart();
		else if (model instanceof JavaInfo)
			editPart = new ControlEditPart();
		editPart.setModel(model);
		return editPart;
	}
}
