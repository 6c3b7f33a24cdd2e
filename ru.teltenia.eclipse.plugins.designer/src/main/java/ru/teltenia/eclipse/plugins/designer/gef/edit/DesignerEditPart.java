/*
 * Root edit part for the designer surface. Its model is a List of Java models, and it draws them
 * on a gray, opaque freeform layer. Top-level child placement goes through
 * DesignerLayoutEditPolicy.
 */
package ru.teltenia.eclipse.plugins.designer.gef.edit;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FreeformLayer;
import org.eclipse.draw2d.FreeformLayout;
import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;

import ru.teltenia.eclipse.plugins.designer.gef.policy.DesignerLayoutEditPolicy;
import ru.teltenia.eclipse.plugins.designer.model.JavaInfo;
import ru.teltenia.eclipse.plugins.designer.model.widgets.ControlInfo;
import ru.teltenia.eclipse.plugins.designer.model.widgets.DisplayInfo;

public class DesignerEditPart extends AbstractGraphicalEditPart {

	@Override
	protected IFigure createFigure() {
		// FreeformLayout uses each child's rectangle constraint, which ControlEditPart sets in
		// refreshVisuals.
		final Figure f = new FreeformLayer();
		f.setLayoutManager(new FreeformLayout());
		f.setOpaque(true);
		f.setBackgroundColor(ColorConstants.gray);
		return f;
	}

	@Override
	protected void createEditPolicies() {
		installEditPolicy(EditPolicy.LAYOUT_ROLE, new DesignerLayoutEditPolicy());
	}

	@Override
	protected List getModelChildren() {
		final ArrayList list = new ArrayList();
		final Iterator I = ((List) getModel()).iterator();
		while (I.hasNext()) {
			final JavaInfo child = (JavaInfo) I.next();
			if (child instanceof ControlInfo && !(child instanceof DisplayInfo)) {
				list.add(child);
			}
		}
		return list;
	}
}
