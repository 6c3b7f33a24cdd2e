package org.eclipse.jdt.core.dom;

import java.util.Map;

import org.eclipse.jdt.core.IJavaProject;

/**
 * Parses a code snippet of the designer into nodes of an existing AST,
 * with source ranges that start at the position where the snippet stands
 * in the buffer.
 */
public class DesignerAST {

	/**
	 * @param code a statement without its closing ';' (the node's range includes the ';'
	 *             that follows it in the buffer)
	 */
	public static Statement parseStatement(AST ast, int pos, String code, IJavaProject project) {
		// K_STATEMENTS parses statements, so the ';' is appended; "a.b()" at pos 100 gets the
		// range 100, length 6.
		Block block = (Block) parse(ast, ASTParser.K_STATEMENTS, code + ";", project); //$NON-NLS-1$
		return (Statement) copy(ast, pos, (ASTNode) block.statements().get(0));
	}

	public static Expression parseExpression(AST ast, int pos, String code, IJavaProject project) {
		return (Expression) copy(ast, pos, parse(ast, ASTParser.K_EXPRESSION, code, project));
	}

	private static ASTNode parse(AST ast, int kind, String code, IJavaProject project) {
		// Parsed at the target AST's API level, so the copy fits into that AST.
		ASTParser parser = ASTParser.newParser(ast.apiLevel());
		parser.setKind(kind);
		// Uses the project's compiler options, so the snippet is read at the project's source
		// level.
		Map options = project.getOptions(true);
		parser.setCompilerOptions(options);
		parser.setSource(code.toCharArray());
		return parser.createAST(null);
	}

	private static ASTNode copy(AST ast, final int pos, ASTNode node) {
		ASTNode result = ASTNode.copySubtree(ast, node);
		// true makes the visitor enter Javadoc tags too, so their ranges are shifted as well.
		result.accept(new ASTVisitor(true) {
			public void preVisit(ASTNode child) {
				// Offsets from the snippet parse start at 0; a child at 4 with pos 100 moves to
				// 104.
				child.setSourceRange(pos + child.getStartPosition(), child.getLength());
			}
		});
		return result;
	}
}
