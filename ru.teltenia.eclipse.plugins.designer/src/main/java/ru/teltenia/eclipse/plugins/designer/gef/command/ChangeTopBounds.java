/*
 * GEF command that moves or resizes a control model and can restore the previous bounds on undo.
 * Callers set the control and target bounds, then execute. Two static helpers convert between
 * draw2d and SWT rectangles.
 */
package ru.teltenia.eclipse.plugins.designer.gef.command;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;

import ru.teltenia.eclipse.plugins.designer.model.widgets.ControlInfo;
import ru.teltenia.eclipse.plugins.designer.properties.PropertyException;

public class ChangeTopBounds extends Command {

	private ControlInfo m_Control;
	private Rectangle m_Bounds;
	/**
	 * Captured only in execute, so undo depends on execute having run first.
	 */
	private Rectangle m_OldBounds;

	public ChangeTopBounds() {
	}

	public void setControl(final ControlInfo info) {
		m_Control = info;
	}

	public void setBounds(final Rectangle rectangle) {
		m_Bounds = rectangle;
	}

	@Override
	public void execute() {
		// The old bounds are copied before the change, so the snapshot is not affected by what
		// setBounds does.
		m_OldBounds = createRectangle(m_Control.getBounds());
		try {
			// A copy is passed, so later edits to m_Bounds by the caller do not reach the model.
			m_Control.setBounds(createRectangle(m_Bounds));
		} catch (final PropertyException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void undo() {
		try {
			m_Control.setBounds(createRectangle(m_OldBounds));
		} catch (final PropertyException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies the four fields into a new draw2d rectangle, e.g. SWT (5, 6, 100, 40) becomes draw2d
	 * (5, 6, 100, 40).
	 */
	public static Rectangle createRectangle(final org.eclipse.swt.graphics.Rectangle rect) {
		final Rectangle r = new Rectangle();
		r.x = rect.x;
		r.y = rect.y;
		r.width = rect.width;
		r.height = rect.height;
		return r;
	}

	/**
	 * Reverse conversion into a fresh SWT rectangle. Neither helper accepts null input.
	 */
	public static org.eclipse.swt.graphics.Rectangle createRectangle(final Rectangle rect) {
		final org.eclipse.swt.graphics.Rectangle r = new org.eclipse.swt.graphics.Rectangle(0, 0, 0, 0);
		r.x = rect.x;
		r.y = rect.y;
		r.width = rect.width;
		r.height = rect.height;
		return r;
	}
}
