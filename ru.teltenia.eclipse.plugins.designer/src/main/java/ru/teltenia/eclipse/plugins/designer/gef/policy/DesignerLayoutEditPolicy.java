/*
 * XY layout policy for the designer canvas whose only supported edit is resizing a top-level
 * control. A constraint change on a control without a parent becomes a ChangeTopBounds command
 * carrying the new rectangle. Add, create, child-policy and dependant-delete requests all return
 * null.
 */
package ru.teltenia.eclipse.plugins.designer.gef.policy;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.XYLayoutEditPolicy;
import org.eclipse.gef.requests.CreateRequest;

import ru.teltenia.eclipse.plugins.designer.gef.command.ChangeTopBounds;
import ru.teltenia.eclipse.plugins.designer.model.widgets.ControlInfo;

public class DesignerLayoutEditPolicy extends XYLayoutEditPolicy {

  protected Command createAddCommand(EditPart child, Object constraint) {
    return null;
  }

  protected Command createChangeConstraintCommand(EditPart child, Object constraint) {
    ControlInfo model = (ControlInfo)child.getModel();
    Rectangle  rect   = (Rectangle)constraint;
    // A control nested in a parent gets no command, so only the root's bounds can be changed
    // through this policy.
    if (model.getParent() != null) {
      return null;
    }
    ChangeTopBounds cmd = new ChangeTopBounds();
    cmd.setControl(model);
    cmd.setBounds(rect);
    return cmd;
  }

  protected EditPolicy createChildEditPolicy(EditPart child) {
    return null;
  }

  protected Command getCreateCommand(CreateRequest request) {
    return null;
  }

  protected Command getDeleteDependantCommand(Request request) {
    return null;
  }

}
