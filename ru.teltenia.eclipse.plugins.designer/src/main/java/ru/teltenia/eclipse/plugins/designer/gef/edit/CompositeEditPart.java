/*
 * Edit part for composite models: it adds a row-layout policy for children, and for a top-level
 * composite it adds resize feedback.
 */
package ru.teltenia.eclipse.plugins.designer.gef.edit;

import org.eclipse.gef.EditPolicy;

import ru.teltenia.eclipse.plugins.designer.gef.policy.RowLayoutEditPolicy;
import ru.teltenia.eclipse.plugins.designer.gef.policy.TopResizableEditPolicy;
import ru.teltenia.eclipse.plugins.designer.model.widgets.CompositeInfo;

public class CompositeEditPart extends ControlEditPart {

	@Override
	protected void createEditPolicies() {
		super.createEditPolicies();
		installEditPolicy(EditPolicy.LAYOUT_ROLE, new RowLayoutEditPolicy());
		
		// Installing in the same role replaces the NonResizableEditPolicy set by super, so only a
		// composite without a model parent becomes resizable.
		if (!hasParent()) {
		installEditPolicy(EditPolicy.SELECTION_FEEDBACK_ROLE, new TopResizableEditPolicy());
		}
	}

	
	private CompositeInfo getCompositeModel() {
		return (CompositeInfo) getModel();
	}
}
