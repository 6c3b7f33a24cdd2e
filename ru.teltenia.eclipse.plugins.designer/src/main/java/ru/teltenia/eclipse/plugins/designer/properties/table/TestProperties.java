/*
 * Opens a standalone window showing a PropertyTable for one TestComponent. Three properties are
 * bound by bean name and three by public field name, the table is bound to the component with
 * init, and the usual SWT event loop runs until the shell is closed.
 */
package ru.teltenia.eclipse.plugins.designer.properties.table;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

import ru.teltenia.eclipse.plugins.designer.properties.types.BeanProperty;
import ru.teltenia.eclipse.plugins.designer.properties.types.FieldProperty;
import ru.teltenia.eclipse.plugins.designer.properties.types.IProperty;

public class TestProperties  {

	public static void main(String[] args) throws Exception {
		
		TestComponent component = new TestComponent();
		
		IProperty[] properties = new IProperty[] { new BeanProperty(component, "text"),
			new BeanProperty(component, "value"),
			new BeanProperty(component, "rect"),
			new FieldProperty(component, "m_PublicValue"),
			new FieldProperty(component, "m_BooleanValue"),
			new FieldProperty(component, "style"),
		};
		
		Display display = Display.getDefault();
		Shell shell = new Shell();
		shell.setText("Draw2d Hello World");
		shell.setLayout(new FillLayout());
		
		shell.setSize(300, 100);
		
		PropertyTable table = new PropertyTable(shell, SWT.BORDER);
		table.init(component, properties);
		
		shell.open();
		
		
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch())
				display.sleep();
		}
	}
}
