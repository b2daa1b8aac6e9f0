package weltadex.dean.java.resourceparser.javaparser.visitors;

import japa.parser.ast.body.MethodDeclaration;
import japa.parser.ast.body.ModifierSet;
import japa.parser.ast.body.Parameter;
import japa.parser.ast.type.ReferenceType;
import japa.parser.ast.type.VoidType;
import japa.parser.ast.visitor.VoidVisitorAdapter;

/**
 * Looks through a parsed Java file for the declaration public static void main(String[]). The
 * result builds up across visits, so each file needs a fresh visitor.
 */
public class HasMainMethodVisitor<A> extends VoidVisitorAdapter<A> {

	private boolean _hasMainMethod = false;
	
	/**
	 * Indicates whether the visited unit declares the main method.
	 * 
	 * @return True if public static void main(String[]) was found.
	 */
	public boolean hasMainMethod() {
		return _hasMainMethod;
	}
	
	@Override
	public void visit(MethodDeclaration n, A arg) {
		// The single parameter is a String array, written either as String[] or as String...
		if (n.getName().equals("main") && ModifierSet.isPublic(n.getModifiers()) && ModifierSet.isStatic(n.getModifiers())
				&& n.getType() instanceof VoidType && n.getParameters() != null && n.getParameters().size() == 1) {
			Parameter parameter = n.getParameters().get(0);
			if (parameter.getType() instanceof ReferenceType) {
				ReferenceType type = (ReferenceType) parameter.getType();
				int arrayCount = type.getArrayCount() + (parameter.isVarArgs() ? 1 : 0);
				String typeName = type.getType().toString();
				if (arrayCount == 1 && (typeName.equals("String") || typeName.equals("java.lang.String")))
					_hasMainMethod = true;
			}
		}
		super.visit(n, arg);
	}
	
}
