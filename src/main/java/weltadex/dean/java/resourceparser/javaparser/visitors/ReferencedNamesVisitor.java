package weltadex.dean.java.resourceparser.javaparser.visitors;

import japa.parser.ast.ImportDeclaration;
import japa.parser.ast.body.ConstructorDeclaration;
import japa.parser.ast.body.MethodDeclaration;
import japa.parser.ast.expr.Expression;
import japa.parser.ast.expr.FieldAccessExpr;
import japa.parser.ast.expr.MarkerAnnotationExpr;
import japa.parser.ast.expr.MethodCallExpr;
import japa.parser.ast.expr.NameExpr;
import japa.parser.ast.expr.NormalAnnotationExpr;
import japa.parser.ast.expr.SingleMemberAnnotationExpr;
import japa.parser.ast.type.ClassOrInterfaceType;
import japa.parser.ast.type.Type;
import japa.parser.ast.visitor.VoidVisitorAdapter;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Collects the names a parsed Java file uses, as they are written: imports, wildcard imports as
 * "a.b.*", type names wherever a type is written, annotation names, thrown types, and the name
 * that scopes a method call or field access, which may name a class (Helper.run(), Config.NAME).
 * It also notes a call to Class.forName.
 */
public class ReferencedNamesVisitor<A> extends VoidVisitorAdapter<A> {

	private Set<String> _names = new HashSet<String>();
	private boolean _reflectionUsed = false;
	
	/**
	 * Gets the names collected so far.
	 * 
	 * @return Names used by the visited units.
	 */
	public Set<String> getNames() {
		return _names;
	}
	
	/**
	 * Indicates whether a visited unit calls Class.forName.
	 * 
	 * @return True if Class.forName is called.
	 */
	public boolean isReflectionUsed() {
		return _reflectionUsed;
	}
	
	@Override
	public void visit(ImportDeclaration n, A arg) {
		String name = n.getName().toString();
		// A static import names a member, so its class is the name without the last part.
		if (n.isStatic())
			_names.add(n.isAsterisk() ? name : name.substring(0, name.lastIndexOf('.')));
		else
			_names.add(n.isAsterisk() ? name + ".*" : name);
	}
	
	@Override
	public void visit(ClassOrInterfaceType n, A arg) {
		// The scope is part of the name, so it is not visited as a type of its own.
		_names.add(typeName(n));
		if (n.getTypeArgs() != null) {
			for (Type type : n.getTypeArgs()) {
				type.accept(this, arg);
			}
		}
	}
	
	private String typeName(ClassOrInterfaceType type) {
		// The name without type arguments, for example "a.b.C" for a.b.C<String>.
		if (type.getScope() == null)
			return type.getName();
		return typeName(type.getScope()) + "." + type.getName();
	}
	
	@Override
	public void visit(MethodCallExpr n, A arg) {
		addScope(n.getScope());
		if (n.getName().equals("forName") && n.getScope() != null
				&& (n.getScope().toString().equals("Class") || n.getScope().toString().equals("java.lang.Class")))
			_reflectionUsed = true;
		super.visit(n, arg);
	}
	
	@Override
	public void visit(FieldAccessExpr n, A arg) {
		addScope(n.getScope());
		super.visit(n, arg);
	}
	
	private void addScope(Expression scope) {
		// Only a plain or dotted name can name a class. Names of variables are collected too, and
		// resolve to nothing later.
		if (scope instanceof NameExpr || scope instanceof FieldAccessExpr)
			_names.add(scope.toString());
	}
	
	@Override
	public void visit(MarkerAnnotationExpr n, A arg) {
		_names.add(n.getName().toString());
		super.visit(n, arg);
	}
	
	@Override
	public void visit(SingleMemberAnnotationExpr n, A arg) {
		_names.add(n.getName().toString());
		super.visit(n, arg);
	}
	
	@Override
	public void visit(NormalAnnotationExpr n, A arg) {
		_names.add(n.getName().toString());
		super.visit(n, arg);
	}
	
	@Override
	public void visit(MethodDeclaration n, A arg) {
		addNames(n.getThrows());
		super.visit(n, arg);
	}
	
	@Override
	public void visit(ConstructorDeclaration n, A arg) {
		addNames(n.getThrows());
		super.visit(n, arg);
	}
	
	private void addNames(List<NameExpr> names) {
		if (names != null) {
			for (NameExpr name : names) {
				_names.add(name.toString());
			}
		}
	}
	
}
