package ru.teltenia.eclipse.plugins.designer.gef;

import java.util.ArrayList;
import java.util.LinkedList;

import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.ASTVisitor;
import org.eclipse.jdt.core.dom.Block;
import org.eclipse.jdt.core.dom.CastExpression;
import org.eclipse.jdt.core.dom.ClassInstanceCreation;
import org.eclipse.jdt.core.dom.VariableDeclarationFragment;

import ru.teltenia.eclipse.plugins.designer.DesignerPlugin;
import ru.teltenia.eclipse.plugins.designer.model.JavaInfo;
import ru.teltenia.eclipse.plugins.designer.model.JavaInfoFactory;
import ru.teltenia.eclipse.plugins.designer.model.widgets.TitleAreaDialogInfo;
import ru.teltenia.eclipse.plugins.designer.properties.PropertyException;

/**
 * Collects infos for the instance creations found in a method body.
 */
final class DesignerEditorClosure5 extends ASTVisitor {
	// blocks enclosing the node currently visited
	private LinkedList m_BlockTrace;
	final DesignerEditor editor;
	private final IMethod method;
	private final ArrayList creationsList;

	DesignerEditorClosure5(DesignerEditor editor, IMethod method,
			ArrayList creationsList) {
		this.editor = editor;
		this.method = method;
		this.creationsList = creationsList;
		m_BlockTrace = new LinkedList();
	}

	public void postVisit(ASTNode node) {
		super.postVisit(node);
		if (node instanceof Block) {
			m_BlockTrace.removeLast();
		}
	}

	public void preVisit(ASTNode node) {
		if (node instanceof Block) {
			m_BlockTrace.addLast(node);
		}
		if (node instanceof VariableDeclarationFragment) {
			VariableDeclarationFragment vdf = (VariableDeclarationFragment) node;
			if (!(vdf.getInitializer() instanceof CastExpression))
				return;
			CastExpression cast = (CastExpression) vdf.getInitializer();
			if (!cast.toString().equals("(Composite)super.createDialogArea(parent)"))
				return;
			System.out.println("cast: "+cast.getExpression()+" "+cast.getExpression().getClass());
			try {
				final JavaInfo info = new TitleAreaDialogInfo(method, cast, (LinkedList)m_BlockTrace.clone());
				creationsList.add(info);
			} catch (PropertyException e) {
				DesignerPlugin.log(e);
			}
			
		}
		if (node instanceof ClassInstanceCreation) {
			ClassInstanceCreation creation = (ClassInstanceCreation) node;
			try {
				final JavaInfo info = JavaInfoFactory.create(method, creation, (LinkedList)m_BlockTrace.clone());
				if (info != null) {
					creationsList.add(info);
				}
			} catch (PropertyException e) {
				DesignerPlugin.log(e);
			}
		}
	}
}
