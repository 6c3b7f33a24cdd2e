/*
 * Maps a parsed constructor call to a designer model object. create resolves the created type's
 * binding and picks a model class by its fully qualified name, passing the enclosing method, the
 * creation node and the block list through unchanged. Twelve SWT widget, layout and layout-data
 * types are recognized; any other type, or a call whose binding cannot be resolved, yields null.
 * isControlCreation builds a model object through create only to test its class, so it shares
 * create's matching rules and exceptions.
 */
package ru.teltenia.eclipse.plugins.designer.model;

import java.util.LinkedList;

import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.dom.ClassInstanceCreation;
import org.eclipse.jdt.core.dom.ITypeBinding;

import ru.teltenia.eclipse.plugins.designer.model.datas.GridDataInfo;
import ru.teltenia.eclipse.plugins.designer.model.layouts.FillLayoutInfo;
import ru.teltenia.eclipse.plugins.designer.model.layouts.GridLayoutInfo;
import ru.teltenia.eclipse.plugins.designer.model.layouts.RowLayoutInfo;
import ru.teltenia.eclipse.plugins.designer.model.widgets.ButtonInfo;
import ru.teltenia.eclipse.plugins.designer.model.widgets.CompositeInfo;
import ru.teltenia.eclipse.plugins.designer.model.widgets.ControlInfo;
import ru.teltenia.eclipse.plugins.designer.model.widgets.GroupInfo;
import ru.teltenia.eclipse.plugins.designer.model.widgets.LabelInfo;
import ru.teltenia.eclipse.plugins.designer.model.widgets.ShellInfo;
import ru.teltenia.eclipse.plugins.designer.model.widgets.TextInfo;
import ru.teltenia.eclipse.plugins.designer.model.widgets.WidgetInfo;
import ru.teltenia.eclipse.plugins.designer.properties.PropertyException;

public class JavaInfoFactory
{
	public static JavaInfo create(IMethod method, ClassInstanceCreation n, LinkedList blocks)
		throws PropertyException
	{
		// resolveTypeBinding returns null when the binding cannot be resolved, and the caller then
		// gets null instead of an exception.
		ITypeBinding tb = n.resolveTypeBinding();
		if (tb == null) {
			return null;
		}
		String name = tb.getQualifiedName();
		
		// Matching uses the exact qualified name, not the type hierarchy, so a user subclass of
		// Button resolves to its own name and falls through to null.
		if (name.equals("org.eclipse.swt.widgets.Widget")) {
			return new WidgetInfo(method, n, blocks);
		}		
		else if (name.equals("org.eclipse.swt.widgets.Control")) {
			return new ControlInfo(method, n, blocks);
		}
		else if (name.equals("org.eclipse.swt.widgets.Button")) {
			return new ButtonInfo(method, n, blocks);
		}
		else if (name.equals("org.eclipse.swt.widgets.Label")) {
			return new LabelInfo(method, n, blocks);
		}
		else if (name.equals("org.eclipse.swt.widgets.Text")) {
			return new TextInfo(method, n, blocks);
		}
		else if (name.equals("org.eclipse.swt.widgets.Composite")) {
			return new CompositeInfo(method, n, blocks);
		}
		else if (name.equals("org.eclipse.swt.widgets.Shell")) {
			return new ShellInfo(method, n, blocks);
		}
		else if (name.equals("org.eclipse.swt.widgets.Group")) {
			return new GroupInfo(method, n, blocks);
		}
		else if (name.equals("org.eclipse.swt.layout.FillLayout")) {
			return new FillLayoutInfo(method, n, blocks);
		}
		else if (name.equals("org.eclipse.swt.layout.RowLayout")) {
			return new RowLayoutInfo(method, n, blocks);
		}
		else if (name.equals("org.eclipse.swt.layout.GridLayout")) {
			return new GridLayoutInfo(method, n, blocks);
		}
		else if (name.equals("org.eclipse.swt.layout.GridData")) {
			return new GridDataInfo(method, n, blocks);
		}
		return null;
	}

	public static boolean isControlCreation(IMethod method, ClassInstanceCreation n, LinkedList blocks)
		throws PropertyException
	{
		// The model object built here is discarded; true needs an instance of ControlInfo or one
		// of its subclasses.
		JavaInfo info = create(method, n, blocks);
		if (info != null) {
			if (info instanceof ControlInfo) {
				return true;
			}
		}
		return false;
	}
	
}
