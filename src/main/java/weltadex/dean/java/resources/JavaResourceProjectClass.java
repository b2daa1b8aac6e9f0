package weltadex.dean.java.resources;

import weltadex.dean.Resource;
import weltadex.dean.exceptions.ResourceIOException;
import weltadex.dean.exceptions.ResourceInvalidException;
import weltadex.dean.exceptions.ResourceNotFoundException;
import weltadex.dean.java.JavaPackage;
import weltadex.dean.java.JavaProject;
import weltadex.dean.java.resourceparser.JavaResourceParser;
import weltadex.dean.java.resourceparser.classparser.ClassResourceParser;
import weltadex.dean.java.resourceparser.javaparser.JavaSourceResourceParser;
import weltadex.dean.java.utilities.FileUtilities;
import weltadex.dean.java.utilities.JavaUtilities;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Represents a class of the project being analysed, read from its source file or, where it has
 * none, from its class file in the output folder.
 *
 */
public class JavaResourceProjectClass extends JavaResourceProjectResource {

	/**
	 * Creates a new JavaResourceProjectClass with the given information.
	 *
	 * @param name the fully qualified class name.
	 * @param context the JavaResourceContext holding all information about the
	 *            resource.
	 * @param p the project the resource is being created for.
	 */
	public JavaResourceProjectClass(String name, JavaResourceContext context, JavaProject p) {
		super(name, context, p);
	}

	/**
	 * @return the resources the class uses, or an empty list if it cannot be read.
	 */
	@Override
	public Collection<Resource> getReferrencedResources() {
		ArrayList<Resource> ret = new ArrayList<Resource>();
		Collection<Resource> names = null;
		JavaResourceParser parser = null;

		File sourceFile = FileUtilities.getSourceFile(getName(), getProject().getSourceFolders());
		if (sourceFile != null) {
			try {
				parser = new JavaSourceResourceParser(sourceFile.getPath());
				names = parser.getReferencedResources();
			} catch (ResourceIOException e) {
			} catch (ResourceInvalidException e) {
			}
		}
		// Without readable source the compiled class is read instead.
		if (names == null) {
			try {
				parser = new ClassResourceParser(getClassFile().getPath());
				names = parser.getReferencedResources();
			} catch (ResourceNotFoundException e) {
				return ret;
			} catch (ResourceIOException e) {
				return ret;
			} catch (ResourceInvalidException e) {
				return ret;
			}
		}

		if (parser.isReflectionUsed()) {
			getProject().setReflectionUsed(true);
		}

		// The names are resolved in this class's own context, not in the context of the class
		// that referred to it.
		JavaResourceContext context = JavaResourceContextFactory.getResourceContext(getProject(), getName());
		JavaResourceFactory rf = new JavaResourceFactory(getProject());
		for (Resource r : names) {
			ret.add(rf.classNameToResource(qualify(r.getName(), context), context));
		}
		return ret;
	}

	/**
	 * Qualifies a simple name where the project or a library holds it: through a single-type
	 * import ending in it, in the default package, or in an imported package (the own package
	 * among them). Any other name is kept as written.
	 */
	private String qualify(String className, JavaResourceContext context) {
		JavaProject p = getProject();
		if (!JavaUtilities.isAtomicClassName(className)) {
			return className;
		}
		for (String importedClass : context.getClassImportedClasses()) {
			if (JavaUtilities.extractClassName(importedClass).equals(className)) {
				return importedClass;
			}
		}
		if (p.isContainedInProjectFolders(className)) {
			return className;
		}
		for (String importedPackage : context.getClassImportedPackages()) {
			String fullClassName = JavaUtilities.buildFullyQualifiedClassName(importedPackage, className);
			if (p.isContainedInProjectFolders(fullClassName) || p.isContainedInReferencedPackages(fullClassName)) {
				return fullClassName;
			}
		}
		return className;
	}

	/**
	 * @return the class file of the class in the output folder.
	 */
	private File getClassFile() {
		return new File(getProject().getOutputFolder() + File.separatorChar + getName().replace('.', File.separatorChar) + ".class");
	}

	/**
	 * @return null, a project class is in no library.
	 */
	@Override
	public JavaPackage getPackageForResource() {
		return null;
	}

	/**
	 * Deletes the source file of the class, or its class file when it has no source.
	 */
	@Override
	public void delete() {
		File sourceFile = FileUtilities.getSourceFile(getName(), getProject().getSourceFolders());
		if (sourceFile != null) {
			sourceFile.delete();
		} else {
			getClassFile().delete();
		}
	}

}
