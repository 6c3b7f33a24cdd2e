/*
 * Opens a test window holding a group of sample widgets and a Shot button. Each click captures the
 * text field into an image with makeShot and prints the capture time and the shell's client
 * offset. The image is then shown on the button. main runs the SWT event loop until the shell is
 * disposed.
 */
package ru.teltenia.eclipse.plugins.designer.test;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.Transform;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

public class TestShot {
  public static void main(String[] args) {
    Display display = Display.getDefault();
    final Shell shell = new Shell();
    shell.setText("Draw2d Hello World");
    
    shell.setLayout(new FillLayout());
    
    Group group = new Group(shell, SWT.NONE);
    // Declared final so the button's anonymous listener can capture the field it screenshots.
    final Text text;
    {
      group.setLayout(new FillLayout(SWT.VERTICAL));
      group.setText("Some title");
      {
        Button button = new Button(group, SWT.CHECK);
        button.setText("some check");
        button.setForeground(new Color(null, 0,250,0));
      }
      text = new Text(group, SWT.BORDER);
      {
        text.setText("111111111");        
      }
      Combo combo = new Combo(group, SWT.READ_ONLY);
      {
        combo.add("1111111111111111111");        
      }
      Table table = new Table(group, SWT.BORDER);
      {
        table.setHeaderVisible(true);
        TableColumn column = new TableColumn(table, SWT.NONE);
        {
          column.setText("aaa");
        }
        TableItem item = new TableItem(table, SWT.NONE);
        {
          item.setText("zzzzzzz");
        }
        table.setBackground(new Color(null, 250, 200,200));
      }
    }
    // Final so the listener can read and replace the button's own image.
    final Button button = new Button(shell, SWT.PUSH);
    button.setText("&Shot!");
    button.addSelectionListener(new SelectionAdapter(){
      public void widgetSelected(SelectionEvent e) {
        Image image = null;
        long timeStart = System.currentTimeMillis();
        // With count 1 the field is captured once; a larger count repeats the capture for timing,
        // disposing each earlier image so that only the last one is kept.
        int count = 1;
        for(int i = 0; i < count; i++){
          if(image != null){
            image.dispose();
          }
          image = TestShot.makeShot(text, 1);
          System.out.println(text.getStyle());
        }
        System.out.println("time: " + (System.currentTimeMillis() - timeStart));
        System.out.println("offset: " + getClientOffsetY(shell));
        // GTK 3 keeps nothing drawn on a control outside its paint: the picture becomes the button's image
        if(button.getImage() != null){
          // The image from an earlier click is released before being replaced, so the button holds
          // one live image at a time.
          button.getImage().dispose();
        }
        button.setImage(image);
      }      
    });
    // shellClosed only calls the adapter's default, so closing goes ahead as normal.
    shell.addShellListener(new ShellAdapter(){
      public void shellClosed(ShellEvent e) {
        super.shellClosed(e);
      }
    });
    shell.open();
    // Dispatches pending events and sleeps when none are queued; main returns once the shell is
    // gone.
    while(true){
      if(shell.isDisposed()){
        return;
      }
      if(!display.readAndDispatch()){
        display.sleep();
      }
    }
  }  
  /**
   * Returns the vertical distance in display coordinates from a composite's outer top edge to its
   * client area, e.g. bounds.y 100 and a client origin mapped to y 128 give 28. getBounds is in
   * display coordinates only for a shell, so the result holds for shells.
   */
  public static int getClientOffsetY(Composite composite){
    Rectangle bounds = composite.getBounds();
    System.out.println("bounds: " + bounds);
    Point offset1 = new Point(bounds.x, bounds.y);
    Rectangle client = composite.getClientArea();
    System.out.println("client: " + client);
    Point offset2 = composite.toDisplay(client.x, client.y);
    System.out.println("p1: " + offset1 + "   p2: " + offset2);
    return offset2.y - offset1.y;    
  }
  /**
   * Paints a control into a new image sized like it; the caller owns the result and must dispose
   * it.
   */
  public static Image makeShot(Control control, int flags){
    Image image;
    // SWT rejects an image with zero width or height, so a control not yet sized gets a 1x1 image.
    if(control.getSize().x == 0 || control.getSize().y == 0){
      image = new Image(Display.getCurrent(), 1, 1);
    }
    else{
      image = new Image(Display.getCurrent(), control.getSize().x, control.getSize().y);
    }
    GC gc = new GC(image);
    {
      // The control's background fills the image first, so any area that printing leaves untouched
      // matches it.
      gc.setBackground(control.getBackground());
      gc.fillRectangle(0, 0, control.getSize().x, control.getSize().y);
      if(control instanceof Shell){
        // GTK prints nothing of a shell that is off the screen: draw its children at their places
        Control[] children = ((Shell)control).getChildren();
        for(int i = 0; i < children.length; i++){
          // A child's display position minus the shell's display location gives its offset inside
          // the outer frame, trim included; e.g. shell at (100,100) and child at display (113,135)
          // translate by (13,35).
          Point location = control.toDisplay(children[i].getLocation());
          Transform transform = new Transform(Display.getCurrent());
          transform.translate(location.x - control.getLocation().x, location.y - control.getLocation().y);
          gc.setTransform(transform);
          children[i].print(gc);
          // Each child gets its own Transform, released as soon as that child is printed.
          transform.dispose();
        }
      }
      else{
        control.print(gc);
      }
      // The drawing context is released before the image is handed back.
      gc.dispose();
    }
    return image;
  }
}
