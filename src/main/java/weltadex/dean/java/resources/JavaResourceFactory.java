package weltadex.dean.java.resources;

import weltadex.dean.java.JavaProject;
import weltadex.dean.java.JavaResource;

/**
 * Factory class that is able to produce any kind of JavaResource.
 *
 */
public class JavaResourceFactory {

	/**
	 * Project that this factory will create resources for.
	 */
	private JavaProject p;

	/**
	 * Creates a new factory for the given project.
	 *
	 * @param project the project the factory will create resources for.
	 */
	public JavaResourceFactory(JavaProject project) {
		this.p = project;
	}

	/**
	 * Converts a given classname into a JavaResource depending on the project.
	 *
	 * @param className the class to be converted into the resource.
	 * @param context the context of this class.
	 * @return a new JavaResource representing the given class.
	 */
	public JavaResource classNameToResource(String className, JavaResourceContext context) {
		// Codes 0 and 1 both yield a project class. Any code outside 0 to 6 falls through to the
		// default below.
		switch (p.getResourceType(className, context)) {
			case 0:
			case 1:
				return new JavaResourceProjectClass(className, context, p);
			case 2:
				return new JavaResourceProjectPackage(className, context, p);
			case 3:
				return new JavaResourceReferencedPackage(className, context, p);
			case 4:
				return new JavaResourceReferencedClass(className, context, p);
			case 5:
				return new JavaResourceClasspathPackage(className, context);
			case 6:
				return new JavaResourceClasspathClass(className, context);
		}

		// The fallback has an empty name and a null context and ignores the arguments. Its
		// referenced resources are null.
		return new JavaResourceDefault("", null);
	}

}
