/*
 * Layout policy for a composite whose only supported edit is creating a new control inside it. A
 * create request becomes an AddControlCommand that pairs the host's model, as parent, with the
 * request's new object. Every other request type returns null.
 */
package ru.teltenia.eclipse.plugins.designer.gef.policy;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.XYLayoutEditPolicy;
import org.eclipse.gef.requests.CreateRequest;

import ru.teltenia.eclipse.plugins.designer.gef.command.AddControlCommand;
import ru.teltenia.eclipse.plugins.designer.model.widgets.CompositeInfo;
import ru.teltenia.eclipse.plugins.designer.model.widgets.ControlInfo;

public class RowLayoutEditPolicy extends XYLayoutEditPolicy {

  protected Command createAddCommand(EditPart child, Object constraint) {
    return null;
  }

  protected Command createChangeConstraintCommand(EditPart child, Object constraint) {
    return null;
  }

  protected EditPolicy createChildEditPolicy(EditPart child) {
    return null;
  }

  protected Command getCreateCommand(CreateRequest request) {
    AddControlCommand cmd = new AddControlCommand();
    // The host's model must be a CompositeInfo and the new object a ControlInfo; otherwise these
    // casts throw ClassCastException.
    cmd.setParent((CompositeInfo)getHost().getModel());
    cmd.setControl((ControlInfo)request.getNewObject());
    return cmd;
  }

  protected Command getDeleteDependantCommand(Request request) {
    return null;
  }

}
