package weltadex.dean.java.resources;

import weltadex.dean.Resource;
import weltadex.dean.java.JavaPackage;
import weltadex.dean.java.JavaProject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Represents a package found inside libraries referenced by the project.
 *
 */
public class JavaResourceReferencedPackage extends JavaResourceProjectResource {

	/**
	 * Creates a new JavaResourceReferencedPackage with the given information.
	 *
	 * @param name the name of the resource (a class name if it is a class and
	 *            the name of the package if it is a package).
	 * @param context the JavaResourceContext holding all information about the
	 *            resource.
	 * @param p the project the resource is being created for.
	 */
	public JavaResourceReferencedPackage(String name, JavaResourceContext context, JavaProject p) {
		super(name, context, p);
	}

	/**
	 * @return the list of resources this package contains classes/packages for.
	 */
	@Override
	public Collection<Resource> getReferrencedResources() {
		JavaPackage pkg = getPackageForResource();
		try {
			List<String> names = pkg.getResourcesInPackage(getName());
			ArrayList<Resource> ret = new ArrayList<Resource>();

			JavaResourceFactory rf = new JavaResourceFactory(getProject());
			// All child resources share one new empty context. Imports of this package do not
			// apply to its children.
			JavaResourceContext context = new JavaResourceContext();
			for (String s : names) {					
				ret.add(rf.classNameToResource(s, context));
			}

			return ret;
		} catch (IOException e) {
			// A library that cannot be read gives an empty list, so traversal continues without
			// its contents.
			return new ArrayList<Resource>();
		}
	}

	/**
	 * @return the referenced library package containing this package, or null
	 *         if none does.
	 */
	@Override
	public JavaPackage getPackageForResource() {
		// Returns the first library, in the map's iteration order, that has a class under this
		// package's name.
		for (JavaPackage resourcePackage : getProject().getClassesInReferencedLibraries().keySet()) {
			for (String s : getProject().getClassesInReferencedLibraries().get(resourcePackage)) {
				// Wildcard import names lose their "*" first, e.g. "a.b.*" becomes "a.b.", and then
				// are compared as a prefix of each class name.
				if (s.startsWith(getName().replace("*", ""))) {
					return resourcePackage;
				}
			}
		}
		return null;
	}

	@Override
	public void delete() {
	}

}
