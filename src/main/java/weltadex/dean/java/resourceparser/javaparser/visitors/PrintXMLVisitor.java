/*
 * Turns a parsed Java syntax tree into an indented, XML-shaped text outline by walking it as a
 * VoidVisitor. Each visit method opens a tag named after the node kind and visits child nodes by
 * calling accept on them with this same visitor. It wraps groups of children in labelled sub-tags
 * and then closes its own tag, so the nesting of tags mirrors the tree. All output goes through
 * openTag, closeTag and appendSource, which share a text buffer, an indent depth and a stack of
 * open tag names, and each visit method pairs every openTag with one closeTag. A caller passes
 * this visitor to a root node's accept and then reads the text from getSource.
 */
package weltadex.dean.java.resourceparser.javaparser.visitors;

import japa.parser.ast.BlockComment;
import japa.parser.ast.CompilationUnit;
import japa.parser.ast.ImportDeclaration;
import japa.parser.ast.LineComment;
import japa.parser.ast.PackageDeclaration;
import japa.parser.ast.TypeParameter;
import japa.parser.ast.body.AnnotationDeclaration;
import japa.parser.ast.body.AnnotationMemberDeclaration;
import japa.parser.ast.body.BodyDeclaration;
import japa.parser.ast.body.ClassOrInterfaceDeclaration;
import japa.parser.ast.body.ConstructorDeclaration;
import japa.parser.ast.body.EmptyMemberDeclaration;
import japa.parser.ast.body.EmptyTypeDeclaration;
import japa.parser.ast.body.EnumConstantDeclaration;
import japa.parser.ast.body.EnumDeclaration;
import japa.parser.ast.body.FieldDeclaration;
import japa.parser.ast.body.InitializerDeclaration;
import japa.parser.ast.body.JavadocComment;
import japa.parser.ast.body.MethodDeclaration;
import japa.parser.ast.body.Parameter;
import japa.parser.ast.body.TypeDeclaration;
import japa.parser.ast.body.VariableDeclarator;
import japa.parser.ast.body.VariableDeclaratorId;
import japa.parser.ast.expr.AnnotationExpr;
import japa.parser.ast.expr.ArrayAccessExpr;
import japa.parser.ast.expr.ArrayCreationExpr;
import japa.parser.ast.expr.ArrayInitializerExpr;
import japa.parser.ast.expr.AssignExpr;
import japa.parser.ast.expr.BinaryExpr;
import japa.parser.ast.expr.BooleanLiteralExpr;
import japa.parser.ast.expr.CastExpr;
import japa.parser.ast.expr.CharLiteralExpr;
import japa.parser.ast.expr.ClassExpr;
import japa.parser.ast.expr.ConditionalExpr;
import japa.parser.ast.expr.DoubleLiteralExpr;
import japa.parser.ast.expr.EnclosedExpr;
import japa.parser.ast.expr.Expression;
import japa.parser.ast.expr.FieldAccessExpr;
import japa.parser.ast.expr.InstanceOfExpr;
import japa.parser.ast.expr.IntegerLiteralExpr;
import japa.parser.ast.expr.IntegerLiteralMinValueExpr;
import japa.parser.ast.expr.LongLiteralExpr;
import japa.parser.ast.expr.LongLiteralMinValueExpr;
import japa.parser.ast.expr.MarkerAnnotationExpr;
import japa.parser.ast.expr.MemberValuePair;
import japa.parser.ast.expr.MethodCallExpr;
import japa.parser.ast.expr.NameExpr;
import japa.parser.ast.expr.NormalAnnotationExpr;
import japa.parser.ast.expr.NullLiteralExpr;
import japa.parser.ast.expr.ObjectCreationExpr;
import japa.parser.ast.expr.QualifiedNameExpr;
import japa.parser.ast.expr.SingleMemberAnnotationExpr;
import japa.parser.ast.expr.StringLiteralExpr;
import japa.parser.ast.expr.SuperExpr;
import japa.parser.ast.expr.ThisExpr;
import japa.parser.ast.expr.UnaryExpr;
import japa.parser.ast.expr.VariableDeclarationExpr;
import japa.parser.ast.stmt.AssertStmt;
import japa.parser.ast.stmt.BlockStmt;
import japa.parser.ast.stmt.BreakStmt;
import japa.parser.ast.stmt.CatchClause;
import japa.parser.ast.stmt.ContinueStmt;
import japa.parser.ast.stmt.DoStmt;
import japa.parser.ast.stmt.EmptyStmt;
import japa.parser.ast.stmt.ExplicitConstructorInvocationStmt;
import japa.parser.ast.stmt.ExpressionStmt;
import japa.parser.ast.stmt.ForStmt;
import japa.parser.ast.stmt.ForeachStmt;
import japa.parser.ast.stmt.IfStmt;
import japa.parser.ast.stmt.LabeledStmt;
import japa.parser.ast.stmt.ReturnStmt;
import japa.parser.ast.stmt.Statement;
import japa.parser.ast.stmt.SwitchEntryStmt;
import japa.parser.ast.stmt.SwitchStmt;
import japa.parser.ast.stmt.SynchronizedStmt;
import japa.parser.ast.stmt.ThrowStmt;
import japa.parser.ast.stmt.TryStmt;
import japa.parser.ast.stmt.TypeDeclarationStmt;
import japa.parser.ast.stmt.WhileStmt;
import japa.parser.ast.type.ClassOrInterfaceType;
import japa.parser.ast.type.PrimitiveType;
import japa.parser.ast.type.ReferenceType;
import japa.parser.ast.type.Type;
import japa.parser.ast.type.VoidType;
import japa.parser.ast.type.WildcardType;
import japa.parser.ast.visitor.VoidVisitor;

import java.util.Stack;

/**
 * The type argument A is handed along unchanged to each accept call, and no method here reads it.
 * Optional children are tested for null and skipped. Children reached without a test must be
 * present, or the accept call on them throws NullPointerException. Output accumulates across every
 * visit made on one instance, so walking a second tree appends to the first tree's text.
 */
public class PrintXMLVisitor<A> implements VoidVisitor<A> {

	/**
	 * Collects every emitted line and is never cleared, so its content only grows.
	 */
	private StringBuilder sb;
	/**
	 * Current nesting depth, written as that many single spaces before each line; openTag raises
	 * it and closeTag lowers it.
	 */
	private int indent = 0;
	/**
	 * Names of tags opened but not yet closed, innermost on top, so closeTag can write the
	 * matching end tag without being told its name.
	 */
	private Stack<String> tags;
	
	/**
	 * Returns all text emitted so far; if called during a walk, the result has start tags whose
	 * end tags are not yet written.
	 */
	public String getSource(){
		return sb.toString();
	}

	public PrintXMLVisitor() {
		sb = new StringBuilder();
		indent = 0;
		tags = new Stack<String>();
	}

	private void indent() {
		indent++;
	}

	private void unindent() {
		indent--;
	}

	/**
	 * Writes one line: indent spaces, then s, then a newline. A value with embedded newlines, such
	 * as Javadoc content, is indented only before its first line.
	 */
	private void appendSource(String s) {
		for (int i = 0; i < indent; i++) {
			sb.append(" ");
		}
		sb.append(s + "\n");
	}

	/**
	 * Writes the start tag at the current depth before raising it, so children sit one space
	 * deeper. Example: openTag("A") at depth 0 writes "<A>" and leaves depth 1, and a nested
	 * openTag("B") then writes " <B>" and leaves depth 2.
	 */
	private void openTag(String s) {
		appendSource("<" + s + ">");
		indent();
		tags.push(s);
	}

	/**
	 * Lowers the depth before writing, so the end tag lines up with its start tag. Continuing the
	 * example, the first closeTag writes " </B>" at depth 1 and the next writes "</A>" at depth 0.
	 * Calling it with no tag open makes Stack.pop throw EmptyStackException.
	 */
	private void closeTag() {
		unindent();
		String s = tags.pop();
		appendSource("</" + s + ">");
	}

	@Override
	public void visit(AnnotationDeclaration n, A arg) {
		openTag("AnnotationDeclaration");
		if (n.getJavaDoc() != null) {
			n.getJavaDoc().accept(this, arg);
		}
		if (n.getAnnotations() != null) {
			openTag("Annotations");
			for (AnnotationExpr a : n.getAnnotations()) {
				a.accept(this, arg);
			}
			closeTag();
		}
		// Members go straight under Members here, without the per-member BodyDeclaration wrapper
		// that class declarations add.
		if (n.getMembers() != null) {
			openTag("Members");
			for (BodyDeclaration member : n.getMembers()) {
				member.accept(this, arg);
			}
			closeTag();
		}
		closeTag();
	}

	@Override
	public void visit(AnnotationMemberDeclaration n, A arg) {
		openTag("AnnotationMemberDeclaration");
		if (n.getJavaDoc() != null) {
			n.getJavaDoc().accept(this, arg);
		}
		if (n.getAnnotations() != null) {
			openTag("Annotations");
			for (AnnotationExpr a : n.getAnnotations()) {
				a.accept(this, arg);
			}
			closeTag();
		}
		// The type has no null test, so it must be present; only the default value is optional.
		openTag("Type");
		n.getType().accept(this, arg);
		closeTag();

		if (n.getDefaultValue() != null) {
			openTag("DefaultValue");
			n.getDefaultValue().accept(this, arg);
			closeTag();
		}
		closeTag();
	}

	@Override
	public void visit(ArrayAccessExpr n, A arg) {
		openTag("ArrayAccessExpr");
		openTag("Name");
		n.getName().accept(this, arg);
		closeTag();
		openTag("Index");
		n.getIndex().accept(this, arg);
		closeTag();
		closeTag();
	}

	@Override
	public void visit(ArrayCreationExpr n, A arg) {
		openTag("ArrayCreationExpr");
		openTag("Type");
		n.getType().accept(this, arg);
		closeTag();
		// When the dimension list is null, the initializer is visited without a null check, so a
		// node with neither dimensions nor an initializer throws NullPointerException.
		if (n.getDimensions() != null) {
			openTag("Dimensions");
			for (Expression dim : n.getDimensions()) {
				dim.accept(this, arg);
			}
			closeTag();
		} else {
			openTag("Initializer");
			n.getInitializer().accept(this, arg);
			closeTag();
		}
		closeTag();
	}

	@Override
	public void visit(ArrayInitializerExpr n, A arg) {
		openTag("ArrayInitializerExpr");
		// A null value list leaves just an empty ArrayInitializerExpr pair.
		if (n.getValues() != null) {
			openTag("Values");
			for (Expression expr : n.getValues()) {
				expr.accept(this, arg);
			}
			closeTag();
		}
		closeTag();
	}

	@Override
	public void visit(AssertStmt n, A arg) {
		openTag("AssertStmt");
		openTag("Check");
		n.getCheck().accept(this, arg);
		closeTag();
		if (n.getMessage() != null) {
			openTag("Message");
			n.getMessage().accept(this, arg);
			closeTag();
		}
		closeTag();
	}

	@Override
	public void visit(AssignExpr n, A arg) {
		openTag("AssignExpr");
		openTag("Target");
		n.getTarget().accept(this, arg);
		closeTag();
		openTag("Value");
		n.getValue().accept(this, arg);
		closeTag();
		closeTag();
	}

	@Override
	public void visit(BinaryExpr n, A arg) {
		// Left, Operator and Right keep source order. The operator is written as its enum constant
		// name from name(), not as its source symbol.
		openTag("BinaryExpr");
		openTag("Left");
		n.getLeft().accept(this, arg);
		closeTag();
		openTag("Operator");
		appendSource(n.getOperator().name());
		closeTag();
		openTag("Right");
		n.getRight().accept(this, arg);
		closeTag();
		closeTag();
	}

	/**
	 * Block and line comment nodes add nothing to the output, unlike JavadocComment, which writes
	 * its content.
	 */
	@Override
	public void visit(BlockComment n, A arg) {
		// nothing to see here...
	}

	@Override
	public void visit(BlockStmt n, A arg) {
		openTag("BlockStmt");
		if (n.getStmts() != null) {
			openTag("Statements");
			for (Statement s : n.getStmts()) {
				s.accept(this, arg);
			}
			closeTag();
		}
		closeTag();
	}

	@Override
	public void visit(BooleanLiteralExpr n, A arg) {
		openTag("BooleanLiteralExpr");
		// Concatenating with the empty string turns the boolean into the text true or false.
		appendSource("" + n.getValue());
		closeTag();
	}

	@Override
	public void visit(BreakStmt n, A arg) {
		// No label text is written, so every break gives the same empty pair.
		openTag("BreakStmt");
		closeTag();
	}

	@Override
	public void visit(CastExpr n, A arg) {
		openTag("CastExpr");
		openTag("Type");
		n.getType().accept(this, arg);
		closeTag();
		openTag("Expression");
		n.getExpr().accept(this, arg);
		closeTag();
		closeTag();
	}

	@Override
	public void visit(CatchClause n, A arg) {
		// Except holds the caught parameter, visited through the Parameter method, and Catch holds
		// the handler block; both are required.
		openTag("CatchClause");
		openTag("Except");
		n.getExcept().accept(this, arg);
		closeTag();
		openTag("Catch");
		n.getCatchBlock().accept(this, arg);
		closeTag();
		closeTag();
	}

	@Override
	public void visit(CharLiteralExpr n, A arg) {
		openTag("CharLiteralExpr");
		appendSource(n.getValue());
		closeTag();
	}

	@Override
	public void visit(ClassExpr n, A arg) {
		openTag("ClassExpr");
		// The type of a literal such as String.class goes directly inside the tag, with no
		// wrapper.
		n.getType().accept(this, arg);
		closeTag();
	}

	@Override
	public void visit(ClassOrInterfaceDeclaration n, A arg) {
		openTag("ClassOrInterfaceDeclaration");
		// The simple name is written before the Javadoc here, while the other body declarations in
		// this class start with their Javadoc and write no name tag.
		openTag("Name");
		appendSource(n.getName());
		closeTag();
		if (n.getJavaDoc() != null) {
			n.getJavaDoc().accept(this, arg);
		}
		if (n.getAnnotations() != null) {
			openTag("Annotations");
			for (AnnotationExpr a : n.getAnnotations()) {
				a.accept(this, arg);
			}
			closeTag();
		}
		if (n.getTypeParameters() != null) {
			openTag("TypeParameters");
			for (TypeParameter t : n.getTypeParameters()) {
				t.accept(this, arg);
			}
			closeTag();
		}
		if (n.getExtends() != null) {
			openTag("Extends");
			for (ClassOrInterfaceType c : n.getExtends()) {
				c.accept(this, arg);
			}
			closeTag();
		}
		if (n.getImplements() != null) {
			openTag("Implements");
			for (ClassOrInterfaceType c : n.getImplements()) {
				c.accept(this, arg);
			}
			closeTag();
		}
		// Each member gets its own BodyDeclaration wrapper around the tag its own visit writes, so
		// member content sits one level deeper than under AnnotationDeclaration or
		// EnumDeclaration.
		if (n.getMembers() != null) {
			openTag("Members");
			for (BodyDeclaration member : n.getMembers()) {
				openTag("BodyDeclaration");
				member.accept(this, arg);
				closeTag();
			}
			closeTag();
		}
		closeTag();
	}

	@Override
	public void visit(ClassOrInterfaceType n, A arg) {
		// For a nested type such as Map.Entry, the name Entry comes first and the outer type Map
		// follows under Scope as another ClassOrInterfaceType, so qualified types read from the
		// innermost name outward.
		openTag("ClassOrInterfaceType");
		openTag("Name");
		appendSource(n.getName());
		closeTag();
		if (n.getScope() != null) {
			openTag("Scope");
			n.getScope().accept(this, arg);
			closeTag();
		}
		if (n.getTypeArgs() != null) {
			openTag("TypeArguments");
			for (Type t : n.getTypeArgs()) {
				t.accept(this, arg);
			}
			closeTag();
		}
		closeTag();
	}

	@Override
	public void visit(CompilationUnit n, A arg) {
		// Usual root of a walk: the package, then Imports, then Types, each skipped when its
		// getter returns null.
		openTag("CompilationUnit");
		if (n.getPackage() != null) {
			n.getPackage().accept(this, arg);
		}
		if (n.getImports() != null) {
			openTag("Imports");
			for (ImportDeclaration i : n.getImports()) {
				i.accept(this, arg);
			}
			closeTag();
		}
		if (n.getTypes() != null) {
			openTag("Types");
			for (TypeDeclaration typeDeclaration : n.getTypes()) {
				typeDeclaration.accept(this, arg);
			}
			closeTag();
		}
		closeTag();
	}

	@Override
	public void visit(ConditionalExpr n, A arg) {
		openTag("ConditionalExpr");
		openTag("Condition");
		n.getCondition().accept(this, arg);
		closeTag();
		openTag("ThenExpression");
		n.getThenExpr().accept(this, arg);
		closeTag();
		openTag("ElseExpression");
		n.getElseExpr().accept(this, arg);
		closeTag();
		closeTag();
	}

	@Override
	public void visit(ConstructorDeclaration n, A arg) {
		openTag("ConstructorDeclaration");
		if (n.getJavaDoc() != null) {
			n.getJavaDoc().accept(this, arg);
		}
		if (n.getAnnotations() != null) {
			openTag("Annotations");
			for (AnnotationExpr a : n.getAnnotations()) {
				a.accept(this, arg);
			}
			closeTag();
		}
		if (n.getTypeParameters() != null) {
			openTag("TypeParameters");
			for (TypeParameter t : n.getTypeParameters()) {
				t.accept(this, arg);
			}
			closeTag();
		}
		if (n.getParameters() != null) {
			openTag("Parameters");
			for (Parameter p : n.getParameters()) {
				p.accept(this, arg);
			}
			closeTag();
		}
		if (n.getThrows() != null) {
			openTag("Throws");
			for (NameExpr name : n.getThrows()) {
				name.accept(this, arg);
			}
			closeTag();
		}
		// The body block has no null test, so a constructor node must carry one.
		openTag("Block");
		n.getBlock().accept(this, arg);
		closeTag();
		closeTag();
	}

	@Override
	public void visit(ContinueStmt n, A arg) {
		openTag("ContinueStmt");
		closeTag();
	}

	@Override
	public void visit(DoStmt n, A arg) {
		openTag("DoStmt");
		openTag("Body");
		n.getBody().accept(this, arg);
		closeTag();
		openTag("Condition");
		n.getCondition().accept(this, arg);
		closeTag();
		closeTag();
	}

	@Override
	public void visit(DoubleLiteralExpr n, A arg) {
		openTag("DoubleLiteralExpr");
		appendSource(n.getValue());
		closeTag();
	}

	@Override
	public void visit(EmptyMemberDeclaration n, A arg) {
		openTag("EmptyMemberDeclaration");
		if (n.getJavaDoc() != null) {
			n.getJavaDoc().accept(this, arg);
		}
		closeTag();
	}

	@Override
	public void visit(EmptyStmt n, A arg) {
		openTag("EmptyStmt");
		closeTag();
	}

	@Override
	public void visit(EmptyTypeDeclaration n, A arg) {
		openTag("EmptyTypeDeclaration");
		if (n.getJavaDoc() != null) {
			n.getJavaDoc().accept(this, arg);
		}
		closeTag();
	}

	@Override
	public void visit(EnclosedExpr n, A arg) {
		openTag("EnclosedExpr");
		n.getInner().accept(this, arg);
		closeTag();
	}

	@Override
	public void visit(EnumConstantDeclaration n, A arg) {
		openTag("EnumConstantDeclaration");
		if (n.getJavaDoc() != null) {
			n.getJavaDoc().accept(this, arg);
		}
		if (n.getAnnotations() != null) {
			openTag("Annotations");
			for (AnnotationExpr a : n.getAnnotations()) {
				a.accept(this, arg);
			}
			closeTag();
		}
		if (n.getArgs() != null) {
			openTag("Arguments");
			for (Expression e : n.getArgs()) {
				e.accept(this, arg);
			}
			closeTag();
		}
		if (n.getClassBody() != null) {
			openTag("Body");
			for (BodyDeclaration member : n.getClassBody()) {
				member.accept(this, arg);
			}
			closeTag();
		}
		closeTag();
	}

	@Override
	public void visit(EnumDeclaration n, A arg) {
		openTag("EnumDeclaration");
		if (n.getJavaDoc() != null) {
			n.getJavaDoc().accept(this, arg);
		}
		if (n.getAnnotations() != null) {
			openTag("Annotations");
			for (AnnotationExpr a : n.getAnnotations()) {
				a.accept(this, arg);
			}
			closeTag();
		}
		if (n.getImplements() != null) {
			openTag("Implements");
			for (ClassOrInterfaceType c : n.getImplements()) {
				c.accept(this, arg);
			}
			closeTag();
		}
		if (n.getEntries() != null) {
			openTag("Entries");
			for (EnumConstantDeclaration e : n.getEntries()) {
				e.accept(this, arg);
			}
			closeTag();
		}
		if (n.getMembers() != null) {
			openTag("Members");
			for (BodyDeclaration member : n.getMembers()) {
				member.accept(this, arg);
			}
			closeTag();
		}
		closeTag();
	}

	@Override
	public void visit(ExplicitConstructorInvocationStmt n, A arg) {
		openTag("ExplicitConstructorInvocationStmt");
		// The qualifying expression is written only when isThis() is false, that is, for super
		// calls such as outer.super(); type arguments and arguments follow for both forms.
		if (!n.isThis()) {
			if (n.getExpr() != null) {
				openTag("Expression");
				n.getExpr().accept(this, arg);
				closeTag();
			}
		}
		if (n.getTypeArgs() != null) {
			openTag("TypeArguments");
			for (Type t : n.getTypeArgs()) {
				t.accept(this, arg);
			}
			closeTag();
		}
		if (n.getArgs() != null) {
			openTag("Arguments");
			for (Expression e : n.getArgs()) {
				e.accept(this, arg);
			}
			closeTag();
		}
		closeTag();
	}

	@Override
	public void visit(ExpressionStmt n, A arg) {
		openTag("ExpressionStmt");
		n.getExpression().accept(this, arg);
		closeTag();
	}

	@Override
	public void visit(FieldAccessExpr n, A arg) {
		// The field name is written before its scope, the reverse of source order: a.b gives
		// FieldField holding b, then Scope holding a NameExpr for a. The scope has no null test.
		openTag("FieldAccessExpr");
		openTag("FieldField");
		appendSource(n.getField());
		closeTag();
		openTag("Scope");
		n.getScope().accept(this, arg);
		closeTag();
		closeTag();
	}

	@Override
	public void visit(FieldDeclaration n, A arg) {
		openTag("FieldDeclaration");
		if (n.getJavaDoc() != null) {
			n.getJavaDoc().accept(this, arg);
		}
		if (n.getAnnotations() != null) {
			openTag("Annotations");
			for (AnnotationExpr a : n.getAnnotations()) {
				a.accept(this, arg);
			}
			closeTag();
		}
		openTag("Type");
		n.getType().accept(this, arg);
		closeTag();
		openTag("Variables");
		// The declarator list is iterated without a null test; each declarator writes its own Id
		// and, when present, its Init.
		for (VariableDeclarator var : n.getVariables()) {
			var.accept(this, arg);
		}
		closeTag();
		closeTag();
	}

	@Override
	public void visit(ForeachStmt n, A arg) {
		openTag("ForeachStmt");
		openTag("Variable");
		n.getVariable().accept(this, arg);
		closeTag();
		openTag("Iterable");
		n.getIterable().accept(this, arg);
		closeTag();
		openTag("Body");
		n.getBody().accept(this, arg);
		closeTag();
		closeTag();
	}

	@Override
	public void visit(ForStmt n, A arg) {
		openTag("ForStmt");
		// Init, Compare and Update are each optional, so for(;;) produces only the Body section.
		// Init and Update can each hold several comma-separated expressions, written in order.
		if (n.getInit() != null) {
			openTag("Init");
			for (Expression e : n.getInit()){
				e.accept(this, arg);
			}
			closeTag();
		}
		if (n.getCompare() != null) {
			openTag("Compare");
			n.getCompare().accept(this, arg);
			closeTag();
		}
		if (n.getUpdate() != null) {
			openTag("Update");
			for (Expression e : n.getUpdate()){
				e.accept(this, arg);
			}
			closeTag();
		}
		openTag("Body");
		n.getBody().accept(this, arg);
		closeTag();
		closeTag();
	}

	@Override
	public void visit(IfStmt n, A arg) {
		openTag("IfStmt");
		openTag("Condition");
		n.getCondition().accept(this, arg);
		closeTag();
		openTag("ThenStmt");
		n.getThenStmt().accept(this, arg);
		closeTag();
		if (n.getElseStmt() != null) {
			openTag("ElseStmt");
			n.getElseStmt().accept(this, arg);
			closeTag();
		}
		closeTag();
	}

	@Override
	public void visit(ImportDeclaration n, A arg) {
		openTag("ImportDeclaration");
		// The imported name, typically a QualifiedNameExpr chain, goes straight inside the tag.
		n.getName().accept(this, arg);
		closeTag();
	}

	@Override
	public void visit(InitializerDeclaration n, A arg) {
		openTag("InitializerDeclaration");
		if (n.getJavaDoc() != null) {
			n.getJavaDoc().accept(this, arg);
		}
		openTag("Block");
		n.getBlock().accept(this, arg);
		closeTag();
		closeTag();
	}

	@Override
	public void visit(InstanceOfExpr n, A arg) {
		openTag("InstanceOfExpr");
		openTag("Expression");
		n.getExpr().accept(this, arg);
		closeTag();
		openTag("Type");
		n.getType().accept(this, arg);
		closeTag();
		closeTag();
	}

	@Override
	public void visit(IntegerLiteralExpr n, A arg) {
		openTag("IntegerLiteralExpr");
		appendSource(n.getValue());
		closeTag();
	}

	@Override
	public void visit(IntegerLiteralMinValueExpr n, A arg) {
		openTag("IntegerLiteralMinValueExpr");
		appendSource(n.getValue());
		closeTag();
	}

	@Override
	public void visit(JavadocComment n, A arg) {
		// The tag is spelled JavaDocComment, and the comment content is written through a single
		// appendSource call.
		openTag("JavaDocComment");
		appendSource(n.getContent());
		closeTag();
	}

	@Override
	public void visit(LabeledStmt n, A arg) {
		openTag("LabeledStmt");
		// Only the labelled statement is written; the label itself does not appear.
		n.getStmt().accept(this, arg);
		closeTag();
	}

	@Override
	public void visit(LineComment n, A arg) {
		// nothing to see here...
	}

	@Override
	public void visit(LongLiteralExpr n, A arg) {
		openTag("LongLiteralExpr");
		appendSource(n.getValue());
		closeTag();
	}

	@Override
	public void visit(LongLiteralMinValueExpr n, A arg) {
		openTag("LongLiteralMinValueExpr");
		appendSource(n.getValue());
		closeTag();
	}

	@Override
	public void visit(MarkerAnnotationExpr n, A arg) {
		openTag("MarkerAnnotationExpr");
		n.getName().accept(this, arg);
		closeTag();
	}

	@Override
	public void visit(MemberValuePair n, A arg) {
		openTag("MemberValuePair");
		// Writes only the value; the pair's member name is not emitted.
		n.getValue().accept(this, arg);
		closeTag();
	}

	@Override
	public void visit(MethodCallExpr n, A arg) {
		openTag("MethodCallExpr");
		openTag("Name");
		appendSource(n.getName());
		closeTag();
		if (n.getScope() != null) {
			openTag("Scope");
			n.getScope().accept(this, arg);
			closeTag();
		}
		if (n.getTypeArgs() != null) {
			openTag("TypeArguments");
			for (Type t : n.getTypeArgs()) {
				t.accept(this, arg);
			}
			closeTag();
		}
		if (n.getArgs() != null) {
			openTag("Arguments");
			for (Expression e : n.getArgs()) {
				e.accept(this, arg);
			}
			closeTag();
		}
		closeTag();
	}

	@Override
	public void visit(MethodDeclaration n, A arg) {
		openTag("MethodDeclaration");
		if (n.getJavaDoc() != null) {
			n.getJavaDoc().accept(this, arg);
		}
		if (n.getAnnotations() != null) {
			openTag("Annotations");
			for (AnnotationExpr a : n.getAnnotations()) {
				a.accept(this, arg);
			}
			closeTag();
		}
		if (n.getTypeParameters() != null) {
			openTag("TypeParameters");
			for (TypeParameter t : n.getTypeParameters()) {
				t.accept(this, arg);
			}
			closeTag();
		}
		// ReturnType is required; a void method shows an empty VoidType pair inside it.
		openTag("ReturnType");
		n.getType().accept(this, arg);
		closeTag();
		if (n.getParameters() != null) {
			openTag("Parameters");
			for (Parameter p : n.getParameters()) {
				p.accept(this, arg);
			}
			closeTag();
		}
		if (n.getThrows() != null) {
			openTag("Throws");
			for (NameExpr name : n.getThrows()) {
				name.accept(this, arg);
			}
			closeTag();
		}
		// A null body, as for an abstract method or an interface method, omits the Body section.
		if (n.getBody() != null) {
			openTag("Body");
			n.getBody().accept(this, arg);
			closeTag();
		}
		closeTag();
	}

	@Override
	public void visit(NameExpr n, A arg) {
		openTag("NameExpr");
		appendSource(n.getName());
		closeTag();
	}

	@Override
	public void visit(NormalAnnotationExpr n, A arg) {
		openTag("NormalAnnotationExpr");
		n.getName().accept(this, arg);
		// Pairs sit directly inside the annotation tag after its name, with no grouping tag.
		if (n.getPairs() != null) {
			for (MemberValuePair m : n.getPairs()) {
				m.accept(this, arg);
			}
		}
		closeTag();
	}

	@Override
	public void visit(NullLiteralExpr n, A arg) {
		openTag("NullLiteralExpr");
		// Writes the node's toString text.
		appendSource(n.toString());
		closeTag();
	}

	@Override
	public void visit(ObjectCreationExpr n, A arg) {
		openTag("ObjectCreationExpr");
		if (n.getScope() != null) {
			openTag("Scope");
			// Scope holds the outer instance of a qualified creation such as outer.new Inner().
			// Type arguments, the required type, arguments and any anonymous class body follow in
			// that order.
			n.getScope().accept(this, arg);
			closeTag();
		}
		if (n.getTypeArgs() != null) {
			openTag("TypeArguments");
			for (Type t : n.getTypeArgs()) {
				t.accept(this, arg);
			}
			closeTag();
		}
		openTag("Type");
		n.getType().accept(this, arg);
		closeTag();
		if (n.getArgs() != null) {
			openTag("Arguments");
			for (Expression e : n.getArgs()) {
				e.accept(this, arg);
			}
			closeTag();
		}
		if (n.getAnonymousClassBody() != null) {
			openTag("AnonymousClassBody");
			for (BodyDeclaration member : n.getAnonymousClassBody()) {
				member.accept(this, arg);
			}
			closeTag();
		}
		closeTag();
	}

	@Override
	public void visit(PackageDeclaration n, A arg) {
		openTag("PackageDeclaration");
		// Package annotations come before the name, which is required.
		if (n.getAnnotations() != null) {
			openTag("Annotations");
			for (AnnotationExpr a : n.getAnnotations()) {
				a.accept(this, arg);
			}
			closeTag();
		}
		openTag("Name");
		n.getName().accept(this, arg);
		closeTag();
		closeTag();
	}

	@Override
	public void visit(Parameter n, A arg) {
		openTag("Parameter");
		if (n.getAnnotations() != null) {
			openTag("Annotations");
			for (AnnotationExpr a : n.getAnnotations()) {
				a.accept(this, arg);
			}
			closeTag();
		}
		openTag("Type");
		n.getType().accept(this, arg);
		closeTag();
		// Id is visited through the VariableDeclaratorId method, which writes the parameter name.
		openTag("Id");
		n.getId().accept(this, arg);
		closeTag();
		closeTag();
	}

	@Override
	public void visit(PrimitiveType n, A arg) {
		openTag("PrimitiveType");
		// Writes the node's toString text, for example int for an int type.
		appendSource(n.toString());
		closeTag();
	}

	@Override
	public void visit(QualifiedNameExpr n, A arg) {
		// The qualifier recurses, so java.util.Stack gives Name Stack, then a Qualifier holding a
		// QualifiedNameExpr with Name util and a Qualifier holding NameExpr java.
		openTag("QualifiedNameExpr");
		openTag("Name");
		appendSource(n.getName());
		closeTag();
		openTag("Qualifier");
		n.getQualifier().accept(this, arg);
		closeTag();
		closeTag();
	}

	@Override
	public void visit(ReferenceType n, A arg) {
		openTag("ReferenceType");
		// Writes only the wrapped type inside its tag.
		n.getType().accept(this, arg);
		closeTag();
	}

	@Override
	public void visit(ReturnStmt n, A arg) {
		openTag("ReturnStmt");
		// A bare return gives an empty tag pair.
		if (n.getExpr() != null) {
			n.getExpr().accept(this, arg);
		}
		closeTag();
	}

	@Override
	public void visit(SingleMemberAnnotationExpr n, A arg) {
		openTag("SingleMemberAnnotationExpr");
		openTag("Name");
		n.getName().accept(this, arg);
		closeTag();
		openTag("MemberValue");
		n.getMemberValue().accept(this, arg);
		closeTag();
		closeTag();
	}

	@Override
	public void visit(StringLiteralExpr n, A arg) {
		openTag("StringLiteralExpr");
		// The literal text from getValue goes on its own line between the tags.
		appendSource(n.getValue());
		closeTag();
	}

	@Override
	public void visit(SuperExpr n, A arg) {
		openTag("SuperExpr");
		// As with ThisExpr, a plain super gives an empty tag pair.
		if (n.getClassExpr() != null) {
			n.getClassExpr().accept(this, arg);
		}
		closeTag();
	}

	@Override
	public void visit(SwitchEntryStmt n, A arg) {
		openTag("SwitchEntryStmt");
		// A null label omits the Label tag, and a null statement list omits Statements, so an
		// entry with neither gives an empty pair.
		if (n.getLabel() != null) {
			openTag("Label");
			n.getLabel().accept(this, arg);
			closeTag();
		}
		if (n.getStmts() != null) {
			openTag("Statements");
			for (Statement s : n.getStmts()) {
				s.accept(this, arg);
			}
			closeTag();
		}
		closeTag();
	}

	@Override
	public void visit(SwitchStmt n, A arg) {
		openTag("SwitchStmt");
		openTag("Selector");
		// The selector is required; entries follow in source order, each in its own
		// SwitchEntryStmt tag.
		n.getSelector().accept(this, arg);
		closeTag();
		if (n.getEntries() != null) {
			openTag("Entries");
			for (SwitchEntryStmt e : n.getEntries()) {
				e.accept(this, arg);
			}
			closeTag();
		}
		closeTag();
	}

	@Override
	public void visit(SynchronizedStmt n, A arg) {
		openTag("SynchronizedStmt");
		openTag("Expression");
		// The lock expression and the block are both required.
		n.getExpr().accept(this, arg);
		closeTag();
		openTag("Block");
		n.getBlock().accept(this, arg);
		closeTag();
		closeTag();
	}

	@Override
	public void visit(ThisExpr n, A arg) {
		openTag("ThisExpr");
		// A qualified form such as Outer.this writes its class expression inside the tag.
		if (n.getClassExpr() != null) {
			n.getClassExpr().accept(this, arg);
		}
		closeTag();
	}

	@Override
	public void visit(ThrowStmt n, A arg) {
		openTag("ThrowStmt");
		// The thrown expression goes directly inside the tag and must be present.
		n.getExpr().accept(this, arg);
		closeTag();
	}

	@Override
	public void visit(TryStmt n, A arg) {
		openTag("TryStmt");
		openTag("TryBlock");
		n.getTryBlock().accept(this, arg);
		closeTag();
		// Catch and finally sections are each optional and appear only when their getters return
		// non-null; the try block itself is required.
		if (n.getCatchs() != null) {
			openTag("Catchs");
			for (CatchClause c : n.getCatchs()) {
				c.accept(this, arg);
			}
			closeTag();
		}
		if (n.getFinallyBlock() != null) {
			openTag("FinallyBlock");
			n.getFinallyBlock().accept(this, arg);
			closeTag();
		}
		closeTag();
	}

	@Override
	public void visit(TypeDeclarationStmt n, A arg) {
		openTag("TypeDeclarationStmt");
		n.getTypeDeclaration().accept(this, arg);
		closeTag();
	}

	@Override
	public void visit(TypeParameter n, A arg) {
		openTag("TypeParameter");
		openTag("Name");
		appendSource(n.getName());
		closeTag();
		// Bounds such as those of T extends A & B are listed in order under TypeBound; an
		// unbounded parameter has only its Name.
		if (n.getTypeBound() != null) {
			openTag("TypeBound");
			for (ClassOrInterfaceType c : n.getTypeBound()) {
				c.accept(this, arg);
			}
			closeTag();
		}
		closeTag();
	}

	@Override
	public void visit(UnaryExpr n, A arg) {
		openTag("UnaryExpr");
		openTag("Operator");
		// The operator is written before the operand whatever its position in the source, so
		// prefix and postfix forms differ only by their enum constant names.
		appendSource(n.getOperator().name());
		closeTag();
		openTag("Expression");
		n.getExpr().accept(this, arg);
		closeTag();
		closeTag();
	}

	@Override
	public void visit(VariableDeclarationExpr n, A arg) {
		openTag("VariableDeclarationExpr");
		if (n.getAnnotations() != null) {
			openTag("Annotations");
			for (AnnotationExpr a : n.getAnnotations()) {
				a.accept(this, arg);
			}
			closeTag();
		}
		openTag("Type");
		n.getType().accept(this, arg);
		closeTag();
		openTag("Variables");
		// getVars is iterated without a null test, as in field declarations.
		for (VariableDeclarator v : n.getVars()) {
			v.accept(this, arg);
		}
		closeTag();
		closeTag();
	}

	@Override
	public void visit(VariableDeclarator n, A arg) {
		openTag("VariableDeclarator");
		openTag("Id");
		n.getId().accept(this, arg);
		closeTag();
		// Init appears only for a declarator with an initializer: x in int x = 1 gives Id holding
		// a VariableDeclaratorId x, then Init holding IntegerLiteralExpr 1.
		if (n.getInit() != null) {
			openTag("Init");
			n.getInit().accept(this, arg);
			closeTag();
		}
		closeTag();
	}

	@Override
	public void visit(VariableDeclaratorId n, A arg) {
		openTag("VariableDeclaratorId");
		appendSource(n.getName());
		closeTag();
	}

	@Override
	public void visit(VoidType n, A arg) {
		// No content; the tag alone marks a void type.
		openTag("VoidType");
		closeTag();
	}

	@Override
	public void visit(WhileStmt n, A arg) {
		openTag("WhileStmt");
		openTag("Condition");
		n.getCondition().accept(this, arg);
		closeTag();
		openTag("Body");
		n.getBody().accept(this, arg);
		closeTag();
		closeTag();
	}

	@Override
	public void visit(WildcardType n, A arg) {
		openTag("WildcardType");
		// A bare ? gives an empty WildcardType pair, while ? extends T and ? super T each add one
		// section.
		if (n.getExtends() != null) {
			openTag("Extends");
			n.getExtends().accept(this, arg);
			closeTag();
		}
		if (n.getSuper() != null) {
			openTag("Super");
			n.getSuper().accept(this, arg);
			closeTag();
		}
		closeTag();
	}

}
