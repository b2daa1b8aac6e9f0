package weltadex.dean.java.resources;

import weltadex.dean.java.JavaPackage;
import weltadex.dean.java.JavaProject;
import weltadex.dean.java.JavaResource;

/**
 * Root class for all resources that belong to the project being analized.
 *
 */
public abstract class JavaResourceProjectResource extends JavaResource {

	/**
	 * Set once in the constructor and never reassigned. Subclasses use it to find libraries and to
	 * build related resources through JavaResourceFactory.
	 */
	private JavaProject _project;

	/**
	 * Creates a new JavaResourceProjectResource with the given information.
	 *
	 * @param name the name of the resource (a class name if it is a class and
	 *            the name of the package if it is a package).
	 * @param context the JavaResourceContext holding all information about the
	 *            resource.
	 * @param p the JavaProject the resource is being created for.
	 */
	public JavaResourceProjectResource(String name, JavaResourceContext context, JavaProject p) {
		super(name, context);
		_project = p;
	}

	/**
	 * Project this resource refers to.
	 *
	 * @return the project the resource belongs to.
	 */
	public JavaProject getProject() {
		return _project;
	}

	/**
	 * Gets the package this resource belongs to.
	 *
	 * @return the package containing this resource.
	 */
	public abstract JavaPackage getPackageForResource();
}
