/*
 * Base model for SWT controls: it holds the live widget built from the parsed source, stored
 * bounds, and an image snapshot of the widget. createControl(parent, mode) builds a tree: it asks
 * the subclass for the bare widget, then applies properties. clearControlTree disposes the tree
 * again. createShot positions each widget, captures its image and its offset from the parent, then
 * recurses into child controls, so a live tree must exist before it is called. Bounds with x equal
 * to -10000 count as unset.
 */
package ru.teltenia.eclipse.plugins.designer.model.widgets;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

import ru.teltenia.eclipse.plugins.designer.model.Constants;
import ru.teltenia.eclipse.plugins.designer.model.JavaInfo;
import ru.teltenia.eclipse.plugins.designer.model.datas.LayoutDataInfo;
import ru.teltenia.eclipse.plugins.designer.model.properties.BooleanArgumentOfMethodProperty;
import ru.teltenia.eclipse.plugins.designer.model.properties.StringArgumentOfMethodProperty;
import ru.teltenia.eclipse.plugins.designer.properties.PropertyException;
import ru.teltenia.eclipse.plugins.designer.test.TestShot;

public class ControlInfo extends WidgetInfo 
{
	////////////////////////////////////////////////////////////////////////////
	//
	// Constants
	//
	////////////////////////////////////////////////////////////////////////////

	public final static int CREATE_TEST = 1;
	/**
	 * Mode values passed through creation; ShellInfo and TitleAreaDialogInfo create a top-level
	 * Shell for CREATE_PREVIEW and a Composite otherwise.
	 */
	public final static int CREATE_PREVIEW = 2;
	
	////////////////////////////////////////////////////////////////////////////
	//
	// Attributes fields
	//
	////////////////////////////////////////////////////////////////////////////

	protected Control m_Control;
	/**
	 * Snapshot made by createShot and disposed there before the next one is taken; null until the
	 * first shot.
	 */
	private Image m_ShotImage;
	/**
	 * For a child control, the x and y give the offset from the parent's outer top-left corner;
	 * for a root they are the widget's own bounds.
	 */
	private Rectangle m_ShotBounds;
	private Rectangle m_Bounds = new Rectangle(-10000, 0, 0, 0);
    
	////////////////////////////////////////////////////////////////////////////
	//
	// Constructor
	//
	////////////////////////////////////////////////////////////////////////////

	public ControlInfo() {
	}
	
	public ControlInfo(IMethod method, ASTNode node, LinkedList blockList) throws PropertyException{
		super(method, node, blockList);
	}

	////////////////////////////////////////////////////////////////////////////
	//
	// Properties
	//
	////////////////////////////////////////////////////////////////////////////

	protected ArrayList getPropertyList() throws PropertyException{
		ArrayList list = copy(super.getPropertyList());
		list.add(new StringArgumentOfMethodProperty(this, "setToolTipText", ""));
		list.add(new BooleanArgumentOfMethodProperty(this, "setVisible", true));
		return list;
	}

	////////////////////////////////////////////////////////////////////////////
	//
	// Selection	
	//
	////////////////////////////////////////////////////////////////////////////
	
	public void notifySelected(){
		m_GUIListener.controlSelected(this);
	}

	////////////////////////////////////////////////////////////////////////////
	//
	// Creation
	//
	////////////////////////////////////////////////////////////////////////////

	public void clearControlTree() {
		// SWT disposes child widgets along with their parent, so a child's control may already be
		// disposed when the recursion below reaches it; this check avoids disposing it twice.
		if(m_Control != null && !m_Control.isDisposed()){
			m_Control.dispose();
		}
		m_Control = null;
		Iterator iterator = m_Children.iterator(); 
		while (iterator.hasNext()) {
			JavaInfo child = (JavaInfo) iterator.next();
			child.clearControlTree();
		}
	}
	
	
	public void createShot() {
		if (m_ShotImage != null && !m_ShotImage.isDisposed())
			m_ShotImage.dispose();
		m_ShotImage = null;
		if (hasBounds()){
			// A Shell is placed far off-screen at -10000,-10000 with the stored size and shown;
			// other controls take the stored bounds as given.
			if (m_Control instanceof Shell) {
				m_Control.setBounds(-10000, -10000, getBounds().width, getBounds().height);
				m_Control.setVisible(true);
			}
			else {
				m_Control.setBounds(getBounds());
			}
		}
		else {
			// A root without bounds falls back to 500 by 375 off-screen; a child without bounds
			// keeps whatever position its parent's layout gave it.
			if (m_Parent == null) {
				m_Control.setBounds(new Rectangle(-10000, -10000, 500, 375));
				m_Control.setVisible(true);
			}
		}
		m_ShotImage = TestShot.makeShot(m_Control, 0);
		m_ShotBounds = m_Control.getBounds();
		// Both points are turned into display coordinates, so their difference is the offset from
		// the parent's outer corner. Example: the parent's outer corner is at 100,50, its client
		// area starts at 103,70 and the child sits at 10,5, so p1 is 113,75 and the offset is
		// 13,25. The cast requires m_Parent to be a ControlInfo.
		if (m_Parent != null){
			Control parentControl = ((ControlInfo) m_Parent).m_Control;
			Point p1 = parentControl.toDisplay(m_Control.getLocation());
			Point p2 = parentControl.getLocation();
			if (parentControl.getParent() != null) {
				p2 = parentControl.getParent().toDisplay(p2);
			}
			m_ShotBounds.x = p1.x - p2.x;
			m_ShotBounds.y = p1.y - p2.y;
		}
		Iterator iterator = m_Children.iterator();
		while (iterator.hasNext()) {
			JavaInfo child = (JavaInfo) iterator.next();
			if (child instanceof ControlInfo) {
				ControlInfo controlChild = (ControlInfo) child;
				controlChild.createShot();
			}
		}		
	}

	public Image getShotImage() throws PropertyException {
		if (m_ShotImage == null) {
			// After the notification the field is returned as it then stands, which may still be
			// null.
			notifyPropertyChanged();
		}
		return m_ShotImage;
	}
	
	public Rectangle getShotBounds() throws PropertyException {
		if (m_ShotImage == null) {
			notifyPropertyChanged();
		}
		return m_ShotBounds;
	}

	public Rectangle getBounds() {
		return m_Bounds;
	}

	public void setBounds(Rectangle bounds) throws PropertyException {
		m_Bounds = bounds;
		notifyPropertyChanged();
		firePropertyChange(Constants.BOUNDS_CHANGED, null, null);
	}

	public boolean hasBounds() {
		if (m_Bounds.x != -10000) {
			return true;
		}
		return false;
	}

	public void clearBounds() throws PropertyException {
		setBounds(new Rectangle(-10000, 0, 0, 0));
	}

	/**
	 * ShellInfo and TitleAreaDialogInfo override this to create a parentless preview.
	 */
	public void createControl() throws PropertyException {
		throw new PropertyException("Can not create control without parent for ControlInfo.");
	}
	

	public Control createControl(Composite parent, int mode) throws PropertyException {
		m_Control = createSingleControl(parent, mode);
		applyProperties(mode);
		return m_Control;
	}

	protected Control createSingleControl(Composite parent, int mode) throws PropertyException {
		return null;
	}

	protected void applyProperties(int mode) throws PropertyException{
        m_Control.setToolTipText(getStringArgumentValue("setToolTipText", 0, ""));
		
		// apply layout data of the children to this control
		Iterator I = m_Children.iterator();
		while (I.hasNext()){
			JavaInfo info = (JavaInfo)I.next();
            if(info instanceof LayoutDataInfo){
                LayoutDataInfo data = (LayoutDataInfo) info;
                // Layout data held by this node's children is applied to this control itself, not
                // to the children's widgets.
                data.setLayoutData(m_Control, mode);
            }
        }
	}

	protected int getSWTStyles() throws PropertyException{
		// CREATE_TEST is passed whatever mode the creation call was given.
		return getSWTStyle(CREATE_TEST);
	}
	
}
