package weltadex.dean.java.resources;

import weltadex.dean.java.JavaProject;
import weltadex.dean.java.utilities.FileUtilities;
import weltadex.dean.java.utilities.JavaUtilities;

import japa.parser.JavaParser;
import japa.parser.ast.CompilationUnit;
import japa.parser.ast.ImportDeclaration;

import java.io.File;

/**
 * Builds the context of a project class from its source file.
 *
 */
public class JavaResourceContextFactory {

	/**
	 * Gets the context of a class: its package, and the imports of its source file in the
	 * project's source folders. Wildcard imports become imported packages without ".*", and the
	 * class's own package is an imported package too, so a same-package name resolves. A class
	 * without readable source gets its package only.
	 *
	 * @param project the project the class belongs to.
	 * @param className the fully qualified class name.
	 * @return the context of the class.
	 */
	public static JavaResourceContext getResourceContext(JavaProject project, String className) {
		JavaResourceContext context = new JavaResourceContext();
		context.setClassPackage(JavaUtilities.extractPackage(className));
		context.addImportedPackage(context.getClassPackage());

		File sourceFile = FileUtilities.getSourceFile(className, project.getSourceFolders());
		if (sourceFile != null) {
			try {
				CompilationUnit cu = JavaParser.parse(sourceFile);
				if (cu.getImports() != null) {
					for (ImportDeclaration id : cu.getImports()) {
						// Static imports name members, not types, so they are left out.
						if (id.isStatic())
							continue;
						if (id.isAsterisk())
							context.addImportedPackage(id.getName().toString());
						else
							context.addImportedClass(id.getName().toString());
					}
				}
			} catch (Exception e) {
				// Source that cannot be read or parsed leaves the package only.
			}
		}

		return context;
	}

}
