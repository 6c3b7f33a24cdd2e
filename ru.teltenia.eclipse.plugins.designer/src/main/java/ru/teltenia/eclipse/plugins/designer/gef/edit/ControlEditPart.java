/*
 * GEF edit part that shows a control model as an image figure and positions it from the model's
 * shot bounds. While active it listens to the model. Any model property change refreshes the whole
 * tree of control parts from the topmost one, then redraws the viewer. Children are the model's
 * ControlInfo children.
 */
package ru.teltenia.eclipse.plugins.designer.gef.edit;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartListener;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.gef.editpolicies.NonResizableEditPolicy;

import ru.teltenia.eclipse.plugins.designer.DesignerPlugin;
import ru.teltenia.eclipse.plugins.designer.gef.command.ChangeTopBounds;
import ru.teltenia.eclipse.plugins.designer.gef.figure.ControlImageFigure;
import ru.teltenia.eclipse.plugins.designer.gef.policy.ControlComponentEditPolicy;
import ru.teltenia.eclipse.plugins.designer.model.JavaInfo;
import ru.teltenia.eclipse.plugins.designer.model.widgets.ControlInfo;
import ru.teltenia.eclipse.plugins.designer.properties.PropertyException;

public class ControlEditPart extends AbstractGraphicalEditPart implements PropertyChangeListener {

	@Override
	public void activate() {
		// Prevents registering the listener twice if activate is called again.
		if (isActive()) return;
		super.activate();
		getControlModel().addPropertyChangeListener(this);
	}
	@Override
	public void deactivate() {
		getControlModel().removePropertyChangeListener(this);
		super.deactivate();
	}
	@Override
	protected IFigure createFigure() {
		return new ControlImageFigure(getControlModel());
	}

	
	@Override
	protected void createEditPolicies() {
		installEditPolicy(EditPolicy.SELECTION_FEEDBACK_ROLE, new NonResizableEditPolicy());
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new ControlComponentEditPolicy());
				
		// Tells the model only when this part becomes the primary selection, not for secondary
		// selection or deselection.
		addEditPartListener(new EditPartListener.Stub() {

			@Override
			public void selectedStateChanged(final EditPart editpart) {
				if (getSelected() == SELECTED_PRIMARY) {
					getControlModel().notifySelected();
				}
			}
		});
	}

	@Override
	protected void refreshVisuals() {
		final ControlInfo model = getControlModel();
		try {
			// Size comes from the model's shot bounds. A PropertyException skips the constraint
			// update and is only logged.
			final Rectangle r = ChangeTopBounds.createRectangle(model.getShotBounds());
			// A control whose model has no parent keeps its size but is pinned at (10, 10) in the
			// parent figure.
			if (!hasParent()) {
				r.setLocation(10, 10);
			}
			final GraphicalEditPart parent = ((GraphicalEditPart) getParent());
			// The parent edit part must be graphical, because the cast fails otherwise.
			parent.setLayoutConstraint(this, getFigure(), r);
		} catch (final PropertyException e) {
			DesignerPlugin.log(e);
		}
	}


	protected boolean hasParent() {
		if (getControlModel().getParent() != null) return true;
		else return false;
	}

	ControlInfo getControlModel() {
		return (ControlInfo) getModel();
	}


	@Override
	protected List getModelChildren() {
		final JavaInfo info = (JavaInfo) getModel();
		final ArrayList list = new ArrayList();
		final Iterator I = info.getChildren().iterator();
		while (I.hasNext()) {
			final JavaInfo child = (JavaInfo)I.next();
			if (child instanceof ControlInfo) {
				list.add(child);
			}
		}
		return list;
	}
	/**
	 * The event's contents are ignored, and every change triggers a full refresh from the root.
	 */
	public void propertyChange(final PropertyChangeEvent evt) {
		refreshVisualsTreeFromRoot();
		getViewer().getControl().redraw();
	}

	protected void refreshVisualsTreeFromRoot() {
		// Climbs while the parent is a ControlEditPart and stops below a non-control parent, such
		// as the DesignerEditPart.
		ControlEditPart root = this;
		while (root.getParent() instanceof ControlEditPart) {
			root = (ControlEditPart) root.getParent();
		}
		root.refreshVisualsTree();
	}

	/**
	 * Depth-first refresh of this part, then of each ControlEditPart child; other child types are
	 * not descended into.
	 */
	protected void refreshVisualsTree() {
		refresh();
		final Iterator I = getChildren().iterator();
		while (I.hasNext()) {
			final EditPart part = (EditPart)I.next();
			if (part instanceof ControlEditPart) {
				((ControlEditPart)part).refreshVisualsTree();
			}
		}
	}
}
