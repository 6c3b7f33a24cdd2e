/*
 * Selection and resize policy that offers only the east, south-east and south handles and refuses
 * move requests. A selected control can therefore change size from its right and bottom edges,
 * while its top-left corner stays fixed.
 */
package ru.teltenia.eclipse.plugins.designer.gef.policy;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.PositionConstants;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Handle;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.editpolicies.ResizableEditPolicy;
import org.eclipse.gef.handles.ResizeHandle;
import org.eclipse.gef.tools.ResizeTracker;

public class TopResizableEditPolicy extends ResizableEditPolicy {

  protected List createSelectionHandles() {
    List list = new ArrayList();
    addHandles((GraphicalEditPart)getHost(), list);
    return list;
  }

  public boolean understandsRequest(Request request) {
    // Answering false for REQ_MOVE means dragging the control's body yields no move command.
    if (RequestConstants.REQ_MOVE.equals(request.getType())) {
      return false;
    }
    return super.understandsRequest(request);
  }
  
  public void showSourceFeedback(Request request) {
    super.showSourceFeedback(request);
  }

  public void eraseSourceFeedback(Request request) {
    super.eraseSourceFeedback(request);
  }

  /**
   * Appends three handles to the given list, in east, south-east, south order; the caller's list
   * is changed in place.
   */
  public static void addHandles(GraphicalEditPart owner, List handles) {
    handles.add(createHandle(owner, PositionConstants.EAST));
    handles.add(createHandle(owner, PositionConstants.SOUTH_EAST));
    handles.add(createHandle(owner, PositionConstants.SOUTH));
  }

  static Handle createHandle(GraphicalEditPart owner, int direction) {
    ResizeHandle handle = new ResizeHandle(owner, direction);
    // Each handle gets its own ResizeTracker with the same direction, so dragging it resizes only
    // along that edge or corner.
    handle.setDragTracker(new ResizeTracker(owner, direction));
    return handle;
  }
  
}
