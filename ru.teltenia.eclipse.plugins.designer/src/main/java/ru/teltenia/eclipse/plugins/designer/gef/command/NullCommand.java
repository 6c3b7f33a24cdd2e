/*
 * Command whose execute does nothing; undo falls back to GEF's base Command.
 */
package ru.teltenia.eclipse.plugins.designer.gef.command;

import org.eclipse.gef.commands.Command;

public class NullCommand extends Command {

	@Override
	public void execute() {

	}

	@Override
	public void undo() {
		super.undo();
	}
}
