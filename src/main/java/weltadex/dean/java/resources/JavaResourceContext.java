package weltadex.dean.java.resources;

import java.util.HashSet;

/**
 * Contains class-level information for a JavaResource.
 *
 */
public class JavaResourceContext {

	private String classPackage;
	private HashSet<String> classImportedPackages;
	private HashSet<String> classImportedClasses;

	/**
	 * Creates a new JavaResourceContext creating new (empty) HashSets for the
	 * lists of packages and classes.
	 */
	public JavaResourceContext() {
		// Starts with an empty package name and empty sets, so the add methods work without any
		// setter call first.
		setClassPackage("");
		setClassImportedPackages(new HashSet<String>());
		setClassImportedClasses(new HashSet<String>());
	}

	/**
	 * Creates a new JavaResourceContext with the given data.
	 *
	 * @param classPackage the package the resource belongs to.
	 * @param classImportedPackages all packages imported by the resource.
	 * @param classImportedClasses all classes imported by the resource.
	 */
	public JavaResourceContext(String classPackage, HashSet<String> classImportedPackages, HashSet<String> classImportedClasses) {
		this.setClassPackage(classPackage);
		this.setClassImportedPackages(classImportedPackages);
		this.setClassImportedClasses(classImportedClasses);
	}

	/**
	 * Sets the package.
	 *
	 * @param classPackage the package the resource belongs to.
	 */
	public void setClassPackage(String classPackage) {
		this.classPackage = classPackage;
	}

	/**
	 * Gets the package of the resource.
	 *
	 * @return the package the resource belongs to.
	 */
	public String getClassPackage() {
		return classPackage;
	}

	/**
	 * Adds an imported package to the context.
	 *
	 * @param pkg the package to be added to the list.
	 */
	public void addImportedPackage(String pkg) {
		classImportedPackages.add(pkg);
	}

	/**
	 * Sets the list of packages imported by the resource.
	 *
	 * @param classImports the list of packages to be set.
	 */
	public void setClassImportedPackages(HashSet<String> classImports) {
		// Keeps the given set itself, not a copy. Later changes to it by the caller show up here,
		// and addImportedPackage changes the caller's set.
		classImportedPackages = classImports;
	}

	/**
	 * Gets the list of imported packages.
	 *
	 * @return the list of packages imported by the resource.
	 */
	public HashSet<String> getClassImportedPackages() {
		return classImportedPackages;
	}

	/**
	 * Adds an imported class to the context.
	 *
	 * @param className the class to be added to the list.
	 */
	public void addImportedClass(String className) {
		classImportedClasses.add(className);
	}

	/**
	 * Sets the list of classes imported by the resource.
	 *
	 * @param classImportedClasses the list of classes to be set.
	 */
	public void setClassImportedClasses(HashSet<String> classImportedClasses) {
		// Same aliasing as the imported packages: the caller's set is stored and later changed by
		// addImportedClass.
		this.classImportedClasses = classImportedClasses;
	}

	/**
	 * Gets the list of imported classes.
	 *
	 * @return the list of classes imported by the resource.
	 */
	public HashSet<String> getClassImportedClasses() {
		return classImportedClasses;
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof JavaResourceContext) {
			JavaResourceContext other = (JavaResourceContext) o;
			// The containsAll checks in both directions make this set equality, so the order and
			// the source of the imports do not matter.
			if (other.getClassPackage().equals(this.getClassPackage()) && other.getClassImportedPackages().containsAll(classImportedPackages)
					&& classImportedPackages.containsAll(other.getClassImportedPackages()) && other.getClassImportedClasses().containsAll(classImportedClasses)
					&& classImportedClasses.containsAll(other.getClassImportedClasses()))
				return true;
			else
				return false;
		} else
			return false;
	}

	@Override
	public String toString() {
		// Imported classes are printed before imported packages.
		return "ResourceContext[" + this.classPackage + ";" + this.classImportedClasses + ";" + this.classImportedPackages + "]";
	}

}
