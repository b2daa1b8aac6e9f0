package weltadex.dean.java.resources;

import weltadex.dean.java.JavaProject;
import weltadex.dean.java.JavaResource;
import weltadex.dean.java.constants.JavaProjectConstants;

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
		// A project class and a project inner class both yield a project class. Any other code
		// falls through to the default below.
		switch (p.getResourceType(className, context)) {
			case JavaProjectConstants.RESOURCE_TYPE_PROJECT_CLASS:
			case JavaProjectConstants.RESOURCE_TYPE_PROJECT_CLASS_INNER:
				return new JavaResourceProjectClass(className, context, p);
			case JavaProjectConstants.RESOURCE_TYPE_PROJECT_PACKAGE:
				return new JavaResourceProjectPackage(className, context, p);
			case JavaProjectConstants.RESOURCE_TYPE_REFERENCED_PACKAGE:
				return new JavaResourceReferencedPackage(className, context, p);
			case JavaProjectConstants.RESOURCE_TYPE_REFERENCED_PACKAGE_CLASS:
				return new JavaResourceReferencedClass(className, context, p);
			case JavaProjectConstants.RESOURCE_TYPE_CLASSPATH_PACKAGE:
				return new JavaResourceClasspathPackage(className, context);
			case JavaProjectConstants.RESOURCE_TYPE_CLASSPATH_PACKAGE_CLASS:
				return new JavaResourceClasspathClass(className, context);
		}

		// The fallback has an empty name and a null context and ignores the arguments. Its
		// referenced resources are null.
		return new JavaResourceDefault("", null);
	}

}
