package weltadex.dean.java.resources;

import weltadex.dean.Resource;
import weltadex.dean.java.JavaPackage;
import weltadex.dean.java.JavaProject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Represents a package of the project being analysed, named as a wildcard import ("a.b.*"),
 * whose folder is in a source folder or the output folder.
 *
 */
public class JavaResourceProjectPackage extends JavaResourceProjectResource {

	/**
	 * Creates a new JavaResourceProjectPackage with the given information.
	 *
	 * @param name the wildcard name of the package.
	 * @param context the JavaResourceContext holding all information about the
	 *            resource.
	 * @param p the project the resource is being created for.
	 */
	public JavaResourceProjectPackage(String name, JavaResourceContext context, JavaProject p) {
		super(name, context, p);
	}

	/**
	 * @return the classes of the package's folders, by qualified name.
	 */
	@Override
	public Collection<Resource> getReferrencedResources() {
		String packageName = getName().replace(".*", "");
		String packagePath = File.separatorChar + packageName.replace('.', File.separatorChar);

		ArrayList<String> folders = new ArrayList<String>(getProject().getSourceFolders());
		folders.add(getProject().getOutputFolder());

		// A class with both a source and a class file is listed once. Inner class files are left
		// out, as the class file parser leaves them out.
		Set<String> names = new HashSet<String>();
		for (String folder : folders) {
			String[] fileNames = new File(folder + packagePath).list();
			if (fileNames == null)
				continue;
			for (String fileName : fileNames) {
				if ((fileName.endsWith(".java") || fileName.endsWith(".class")) && !fileName.contains("$")) {
					names.add(packageName + "." + fileName.substring(0, fileName.lastIndexOf('.')));
				}
			}
		}

		ArrayList<Resource> ret = new ArrayList<Resource>();
		JavaResourceFactory rf = new JavaResourceFactory(getProject());
		JavaResourceContext context = new JavaResourceContext();
		for (String name : names) {
			ret.add(rf.classNameToResource(name, context));
		}
		return ret;
	}

	/**
	 * @return null, a project package is in no library.
	 */
	@Override
	public JavaPackage getPackageForResource() {
		return null;
	}

	@Override
	public void delete() {
	}

}
