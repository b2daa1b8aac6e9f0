package weltadex.dean.java.resources;

import weltadex.dean.Resource;
import weltadex.dean.exceptions.ResourceIOException;
import weltadex.dean.exceptions.ResourceInvalidException;
import weltadex.dean.exceptions.ResourceNotFoundException;
import weltadex.dean.java.JavaPackage;
import weltadex.dean.java.JavaProject;
import weltadex.dean.java.resourceparser.classparser.ClassResourceParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Represents a class found inside libraries referenced by the project.
 *
 */
public class JavaResourceReferencedClass extends JavaResourceProjectResource {

	/**
	 * Creates a new JavaResourceReferencedClass with the given information.
	 *
	 * @param name the fully qualified class name.
	 * @param context the JavaResourceContext holding all information about the
	 *            resource.
	 * @param p the project the resource is being created for.
	 */
	public JavaResourceReferencedClass(String name, JavaResourceContext context, JavaProject p) {
		super(name, context, p);
	}

	/**
	 * @return the resources the class file uses, or an empty list if it cannot be read.
	 */
	@Override
	public Collection<Resource> getReferrencedResources() {
		ArrayList<Resource> ret = new ArrayList<Resource>();
		JavaPackage pkg = getPackageForResource();
		if (pkg == null) {
			return ret;
		}
		try {
			ClassResourceParser parser = new ClassResourceParser(getName(), pkg.getInputStreamForClass(getName()));
			Collection<Resource> names = parser.getReferencedResources();
			if (parser.isReflectionUsed()) {
				getProject().setReflectionUsed(true);
			}

			// Library classes name each other fully qualified, so they get an empty context.
			JavaResourceFactory rf = new JavaResourceFactory(getProject());
			JavaResourceContext context = new JavaResourceContext();
			for (Resource r : names) {
				ret.add(rf.classNameToResource(r.getName(), context));
			}
		} catch (IOException e) {
		} catch (ResourceNotFoundException e) {
		} catch (ResourceIOException e) {
		} catch (ResourceInvalidException e) {
		}
		return ret;
	}

	/**
	 * @return the referenced library whose entries hold this class, or null
	 *         if none does.
	 */
	@Override
	public JavaPackage getPackageForResource() {
		for (JavaPackage resourcePackage : getProject().getClassesInReferencedLibraries().keySet()) {
			if (getProject().getClassesInReferencedLibraries().get(resourcePackage).contains(getName())) {
				return resourcePackage;
			}
		}
		return null;
	}

	/**
	 * Does nothing: JavaProject.removeResources takes the class's entries out of its library.
	 */
	@Override
	public void delete() {
	}

}
