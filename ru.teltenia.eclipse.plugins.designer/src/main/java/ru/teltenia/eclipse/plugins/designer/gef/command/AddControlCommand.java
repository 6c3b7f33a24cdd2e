/*
 * GEF command that attaches a control model to a composite model. Both must be set through the
 * setters before execute runs, since execute reads them directly.
 */
package ru.teltenia.eclipse.plugins.designer.gef.command;

import org.eclipse.gef.commands.Command;

import ru.teltenia.eclipse.plugins.designer.DesignerPlugin;
import ru.teltenia.eclipse.plugins.designer.model.widgets.CompositeInfo;
import ru.teltenia.eclipse.plugins.designer.model.widgets.ControlInfo;

public class AddControlCommand extends Command {
	private CompositeInfo m_Parent;
	private ControlInfo m_Control;
	public void setParent(final CompositeInfo info) {
		m_Parent = info;
	}
	public void setControl(final ControlInfo control) {
		m_Control = control;
	}
	@Override
	public void execute() {
		try {
			// Any exception from binding is logged and swallowed, so the command stack still
			// treats the command as executed.
			m_Control.bindToParent(m_Parent);
		} catch (final Exception e) {
			DesignerPlugin.log(e);
		}
	}
	public void undo() {
		
	}
}
