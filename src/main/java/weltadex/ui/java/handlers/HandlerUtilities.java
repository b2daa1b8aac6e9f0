package weltadex.ui.java.handlers;

import java.util.ArrayList;

import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaModelException;

/**
 * This class provides a set of utility methods that can be used to extract
 * useful data from a Java project (i.e. an {@link IJavaProject} object).
 * 
 */
public class HandlerUtilities {
	/**
	 * If the passed object is an instance of {@link IJavaProject} then "this"
	 * object is returned. If the passed object is an instance of
	 * {@link IJavaElement} then the "parent" project is returned. All other
	 * objects return <code>NULL</code>.
	 * 
	 * @param element
	 *            the Java element ({@link IJavaProject} or {@link IJavaElement}
	 *            ) or <code>Object</code>
	 * @return Java project or <code>NULL</code>
	 */
	public static IJavaProject getJavaProject(Object element) {
		if (element instanceof IJavaProject) {
			return (IJavaProject) element;
		} else if (element instanceof IJavaElement) {
			IJavaElement javaElement = (IJavaElement) element;
			return javaElement.getJavaProject();
		} else {
			return null;
		}
	}

	/**
	 * Returns the absolute path of the output folder of the given Java project.
	 * 
	 * @param element
	 *            the Java project
	 * @return the absolute path of the output folder
	 * @throws JavaModelException
	 *             if <code>element</code> doesn't exist or if an exception
	 *             occurs while accessing its corresponding resource
	 */
	public static String getJavaOutputFolder(IJavaProject element) throws JavaModelException {
		// Workspace paths begin with the project name, which is dropped so it is not doubled.
		// Example: with the project at /ws/p and output location /p/bin, removing the first
		// segment leaves bin, which gives /ws/p/bin.
		IPath outputLocation = element.getCorrespondingResource().getLocation()
				.append(element.getOutputLocation().removeFirstSegments(1));
		return outputLocation.toFile().getAbsolutePath();
	}

	/**
	 * Returns the absolute paths of the source folders of the given Java
	 * project.
	 * 
	 * @param element
	 *            the Java project
	 * @return the absolute paths of the source folders
	 * @throws JavaModelException
	 *             if <code>element</code> doesn't exist or if an exception
	 *             occurs while accessing its corresponding resource
	 */
	public static String[] getJavaSourceFolders(IJavaProject element) throws JavaModelException {
		ArrayList<String> sourceFolders = new ArrayList<>();
		// Only CPE_SOURCE entries of the raw classpath are read, and each is resolved like the
		// output folder, so /p/src becomes /ws/p/src. A project with no source entries gives an
		// empty array.
		for (IClasspathEntry ce : element.getRawClasspath()) {
			// We add only source folders (i.e. kind is CPE_SOURCE)
			if (ce.getEntryKind() == IClasspathEntry.CPE_SOURCE) {
				IPath sourceFolderLocation = element.getCorrespondingResource().getLocation()
						.append(ce.getPath().removeFirstSegments(1));
				sourceFolders.add(sourceFolderLocation.toFile().getAbsolutePath());
			}
		}
		return sourceFolders.toArray(new String[sourceFolders.size()]);
	}

	/**
	 * Returns the absolute paths of all the libraries referenced by the given
	 * Java project.
	 * 
	 * @param element
	 *            the Java project
	 * @return the absolute paths of the referenced libraries.
	 * @throws JavaModelException
	 *             if <code>element</code> doesn't exist or if an exception
	 *             occurs while accessing its corresponding resource
	 */
	public static String[] getJavaReferencedPackages(IJavaProject element) throws JavaModelException {
		ArrayList<String> referencedLibraries = new ArrayList<>();
		// Only CPE_LIBRARY entries of the raw classpath are taken, so JARs supplied through
		// container or variable entries are not listed.
		for (IClasspathEntry ce : element.getRawClasspath()) {
			// We add only JARs
			if (ce.getEntryKind() == IClasspathEntry.CPE_LIBRARY) {
				String library;
				System.out.println(ce.getPath() + " " + ce.getPath().getDevice());
				// A device such as "c:", or a path naming a file that exists as it stands (an
				// external JAR where paths have no device), marks an absolute file-system path,
				// which is used as is.
				if (ce.getPath().getDevice() != null || ce.getPath().toFile().exists()) { // c:
					library = ce.getPath().toFile().getAbsolutePath();
					referencedLibraries.add(library);
				} else {
					// A workspace path begins with the project name. A match is resolved inside the
					// project's folder, so /p/lib/a.jar becomes /ws/p/lib/a.jar.
					if (ce.getPath().segment(0).equals(element.getElementName())) { // Relative
						// path
						library = element.getCorrespondingResource().getLocation()
								.append(ce.getPath().removeFirstSegments(1)).toFile().getAbsolutePath();
						referencedLibraries.add(library);
					} else { // ../
						// Any other path is resolved against the project folder's parent, so
						// /other/lib/a.jar becomes /ws/other/lib/a.jar.
						library = element.getCorrespondingResource().getLocation().removeLastSegments(1)
								.append(ce.getPath()).toFile().getAbsolutePath();
						referencedLibraries.add(library);
					}
				}
			}
		}
		return referencedLibraries.toArray(new String[referencedLibraries.size()]);
	}
}
