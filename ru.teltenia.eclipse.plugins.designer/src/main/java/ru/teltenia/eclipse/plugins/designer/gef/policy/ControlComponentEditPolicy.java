/*
 * Gives GEF a NullCommand for any delete request on a control, instead of building a command that
 * removes the model.
 */
package ru.teltenia.eclipse.plugins.designer.gef.policy;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;
import org.eclipse.gef.requests.GroupRequest;

import ru.teltenia.eclipse.plugins.designer.gef.command.NullCommand;

public class ControlComponentEditPolicy extends ComponentEditPolicy {
  
  protected Command createDeleteCommand(GroupRequest deleteRequest) {
    return new NullCommand();
  }
  
}
