/*
 * GEF edit part for a Java model that shows ControlInfo models as image figures sized from their
 * shot bounds. It adds and removes itself as a model listener through an edit-part listener on
 * activation and deactivation. Bounds-change events refresh this part and its JavaEditPart
 * descendants, and property-change events refresh only this part and redraw the viewer. Top-level
 * parts are resizable and pinned at (10, 10); nested ones are not resizable.
 */
package ru.teltenia.eclipse.plugins.designer.gef.edit;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartListener;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.gef.editpolicies.ContainerEditPolicy;
import org.eclipse.gef.editpolicies.NonResizableEditPolicy;
import org.eclipse.gef.editpolicies.ResizableEditPolicy;
import org.eclipse.gef.requests.CreateRequest;

import ru.teltenia.eclipse.plugins.designer.gef.figure.ControlImageFigure;
import ru.teltenia.eclipse.plugins.designer.gef.policy.DesignerLayoutEditPolicy;
import ru.teltenia.eclipse.plugins.designer.model.Constants;
import ru.teltenia.eclipse.plugins.designer.model.JavaInfo;
import ru.teltenia.eclipse.plugins.designer.model.widgets.ControlInfo;
import ru.teltenia.eclipse.plugins.designer.properties.PropertyException;

public class JavaEditPart extends AbstractGraphicalEditPart implements PropertyChangeListener {

	@Override
	public void activate() {
		// Guards against a second activation.
		if (isActive()) return;
		super.activate();
	}

	@Override
	protected IFigure createFigure() {
		// Only a ControlInfo model gets a figure; the later calls on figure need that.
		IFigure figure = null;
		final Object model = getModel();
		if (model instanceof ControlInfo) {
			figure = new ControlImageFigure((ControlInfo) model);
		}
		
		// Fallback of 200 by 200 at the origin, kept if reading the shot bounds throws.
		final Rectangle r = new Rectangle(new Point(0, 0),	new Dimension(
				200, 200));
		if (model instanceof ControlInfo) {
			try {
				org.eclipse.swt.graphics.Rectangle rect = ((ControlInfo)model).getShotBounds();
				r.x = rect.x;
				r.y = rect.y;
				r.width = rect.width;
				r.height = rect.height;
			} catch (PropertyException e) {
				e.printStackTrace();
			}			
		}
		figure.setBounds(r);
		figure.setOpaque(true);
		return figure;
	}

	@Override
	protected void createEditPolicies() {
		installEditPolicy(EditPolicy.LAYOUT_ROLE, new DesignerLayoutEditPolicy());
		// Returning null means create requests are not turned into commands through the container
		// role.
		installEditPolicy(EditPolicy.CONTAINER_ROLE, new ContainerEditPolicy() {
			@Override
			protected Command getCreateCommand(final CreateRequest request) {
				return null;
			}
		});
		// The choice is made once, when policies are created, from whether the model had a parent
		// at that moment.
		if (hasParent())
			installEditPolicy(EditPolicy.SELECTION_FEEDBACK_ROLE, new NonResizableEditPolicy());
		else
			installEditPolicy(EditPolicy.SELECTION_FEEDBACK_ROLE, new ResizableEditPolicy());

		// Listener registration follows the activation callbacks, so the part only hears model
		// events while active.
		addEditPartListener(new EditPartListener() {
			public void childAdded(final EditPart child, final int index) {
				
			}
			public void partActivated(final EditPart editpart) {
				System.out.println("activate");			
				getControlModel().addPropertyChangeListener(JavaEditPart.this);
			}
			public void partDeactivated(final EditPart editpart) {
				System.out.println("deactivate");
				getControlModel().removePropertyChangeListener(JavaEditPart.this);
			}
			public void removingChild(final EditPart child, final int index) {
				
			}
			public void selectedStateChanged(final EditPart editpart) {
				
			}
			
		});
	}

	@Override
	protected void refreshVisuals() {
		// Same 200 by 200 fallback as createFigure, used when shot bounds cannot be read.
		final Rectangle r = new Rectangle(new Point(0, 0),	new Dimension(200, 200));
		final ControlInfo model = getControlModel();
		
		try {
			org.eclipse.swt.graphics.Rectangle rect = model.getShotBounds();
			r.x = rect.x;
			r.y = rect.y;
			r.width = rect.width;
			r.height = rect.height;
		} catch (PropertyException e1) {
			e1.printStackTrace();
		}

		if (model.hasBounds()) {
			final org.eclipse.swt.graphics.Rectangle bounds = model.getBounds();
		} 
		// A top-level part keeps its size but is moved to (10, 10).
		if (!hasParent()) {
			r.setLocation(10, 10);
		}
		final GraphicalEditPart parent = ((GraphicalEditPart) getParent());
		// Requires a graphical parent edit part for the cast and the constraint call.
		parent.setLayoutConstraint(this, getFigure(), r);
	}

	private boolean hasParent() {
		if (getControlModel().getParent() != null) return true;
		else return false;
	}
	
	protected ControlInfo getControlModel() {
		return (ControlInfo) getModel();
	}

	@Override
	protected List getModelChildren() {
		// Only ControlInfo children become child edit parts.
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
	 * Any property name other than the two constants is ignored.
	 */
	public void propertyChange(final PropertyChangeEvent evt) {
		final String prop = evt.getPropertyName();
		if (prop.equals(Constants.BOUNDS_CHANGED)) {
			// Bounds changes can move children, so the whole subtree is refreshed.
			refreshVisualsTree();
		} else if (prop.equals(Constants.PROPERTY_CHANGED)) {
			// Other property changes refresh only this part, and the redraw repaints the canvas.
			refresh();
			getViewer().getControl().redraw();
		} 
	}

	/**
	 * Refreshes this part, then recurses only into JavaEditPart children.
	 */
	private void refreshVisualsTree() {
		refresh();
		final Iterator I = getChildren().iterator();
		while (I.hasNext()) {
			final EditPart part = (EditPart)I.next();
			if (part instanceof JavaEditPart) {
				((JavaEditPart)part).refreshVisualsTree();
			}
		}
	}
	
}
