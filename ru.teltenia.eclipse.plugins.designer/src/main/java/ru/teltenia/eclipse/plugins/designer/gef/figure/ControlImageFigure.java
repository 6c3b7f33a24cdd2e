/*
 * Paints the control's screenshot image at the top-left corner of this figure's bounds. Nothing is
 * drawn while the control has no shot yet. Child figures are placed by XY constraints relative to
 * this figure.
 */
package ru.teltenia.eclipse.plugins.designer.gef.figure;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Image;

import ru.teltenia.eclipse.plugins.designer.model.widgets.ControlInfo;
import ru.teltenia.eclipse.plugins.designer.model.widgets.GroupInfo;
import ru.teltenia.eclipse.plugins.designer.properties.PropertyException;

public class ControlImageFigure extends Figure {
  
  /**
   * Model whose shot image is painted; assigned once in the constructor.
   */
  private ControlInfo m_Control;

  
  public ControlImageFigure(ControlInfo control) {
    m_Control = control;
    setLayoutManager(new XYLayout());
  }
  
  protected void paintFigure(Graphics graphics) {
    Rectangle r = getBounds();
    // A PropertyException from fetching the shot is printed and swallowed, so a failed shot leaves
    // the figure blank instead of aborting the repaint.
    try {
      Image image = m_Control.getShotImage();
      // no picture yet while the first one is being made
      if (image != null) {
        graphics.drawImage(image, r.x, r.y);
      }
    } catch (PropertyException e) {
      e.printStackTrace();
    }
    if (m_Control instanceof GroupInfo) {
    }
  }
  
  /**
   * Returning true makes child constraints relative to this figure's own origin rather than to the
   * canvas.
   */
  protected boolean useLocalCoordinates() {
    return true;
  }
  
}
