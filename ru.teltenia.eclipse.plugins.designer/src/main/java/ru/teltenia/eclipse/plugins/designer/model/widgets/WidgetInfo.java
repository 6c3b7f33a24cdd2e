/*
 * Sits between JavaInfo and the SWT control models; both constructors forward to JavaInfo and add
 * no state or behaviour.
 */
package ru.teltenia.eclipse.plugins.designer.model.widgets;

import java.util.LinkedList;

import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.dom.ASTNode;

import ru.teltenia.eclipse.plugins.designer.model.JavaInfo;

public class WidgetInfo extends JavaInfo {

	public WidgetInfo() {
	}
    
	public WidgetInfo(IMethod method, ASTNode node, LinkedList blockList) {
		super(method, node, blockList);
	}

}
