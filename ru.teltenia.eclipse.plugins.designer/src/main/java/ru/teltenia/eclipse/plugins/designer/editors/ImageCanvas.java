/*
 * Draws an SWT image at the canvas's top-left corner and fills the rest of the client area with
 * the GC background color, or fills the whole area when no image is set. An image passed to
 * setImage is disposed together with the canvas.
 */
package ru.teltenia.eclipse.plugins.designer.editors;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;

public class ImageCanvas extends Canvas
{
	private Image	m_Image;

	public ImageCanvas(Composite parent)
	{
		// NO_BACKGROUND stops the platform from clearing the control before painting, so
		// handlePaint must cover every pixel itself.
		super(parent, SWT.NO_BACKGROUND);

		addPaintListener(new PaintListener()
		{
			@Override
			public void paintControl(PaintEvent e)
			{
				handlePaint(e);
			}
		});

		addDisposeListener(new DisposeListener()
		{
			@Override
			public void widgetDisposed(DisposeEvent e)
			{
				handleDispose();
			}
		});
	}

	protected void handleDispose()
	{
		if (m_Image != null) {
			m_Image.dispose();
		}
	}

	public void setImage(Image image)
	{
		m_Image = image;
		redraw();
	}

	protected void handlePaint(PaintEvent e)
	{
		GC gc = e.gc;

		Rectangle rect = getClientArea();
		if (m_Image == null) {
			gc.fillRectangle(rect);
			return;
		}
		gc.drawImage(m_Image, 0, 0);
		// These two fills cover the strip to the right of the image, then the strip below it. For
		// example, a 100x50 image in a 300x200 area leaves x from 100 and y from 50 to be filled.
		gc.fillRectangle(m_Image.getImageData().width, 0, rect.width, rect.height);
		gc.fillRectangle(0, m_Image.getImageData().height, rect.width, rect.height);
	}

}
