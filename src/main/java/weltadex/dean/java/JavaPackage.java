package weltadex.dean.java;

import weltadex.dean.java.resourceparser.jarparser.DefaultJarEntryFilter;
import weltadex.dean.java.resourceparser.jarparser.DefaultJarEntryFormatter;
import weltadex.dean.java.resourceparser.jarparser.JarEntryFilter;
import weltadex.dean.java.resourceparser.jarparser.JarResourceUtilities;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.jar.JarEntry;

/**
 * A JAR file on disk. Identity is the path string alone, so a relative path and an absolute path
 * to the same file give unequal packages.
 */
public class JavaPackage {
	
	private String _jarFilePath;
	private String _jarFileName;

	/**
	 * Constructor.
	 * 
	 * Creates a new package according to the JAR file's path.
	 * 
	 * @param jarFilePath JAR file's path.
	 */
	public JavaPackage(String jarFilePath) {
		
		File jarFile = new File(jarFilePath);
		String jarFileName = jarFile.getName();
		
		// The extension is dropped, so "lib/foo.jar" gives the name "foo". A name without a dot,
		// such as a folder on a manifest's class path, is kept whole.
		int extensionPosition = jarFileName.lastIndexOf('.');
		
		setPath(jarFilePath);
		setName(extensionPosition < 0 ? jarFileName : jarFileName.substring(0, extensionPosition));
		
	}
	
	/**
	 * Fetches an input stream of a class in a JAR, according to the file name.
	 * 
	 * @param className Class file name to fetch.
	 * @return InputStream for the given class name in the package.
	 */
	public InputStream getInputStreamForClass(String className) throws IOException {
		return JarResourceUtilities.getInputStreamForEntry(_jarFilePath, className);
	}
	
	/**
	 * Fetches the file names for the resources in a certain package.
	 * 
	 * @param javaPackageName Package name.
	 * @return A list of file names for the resources included in the given package.
	 */
	public List<String> getResourcesInPackage(String javaPackageName) throws IOException {
		
		// Turns a dotted package name into a JAR entry path. For example, "com.foo.*" becomes
		// "com/foo", whose entries start with "com/foo/".
		final String jarPackageName = javaPackageName.replace(".*", "").replace('.', '/');
		
		List<String> resources = JarResourceUtilities.listFiles(_jarFilePath, new JarEntryFilter() {
			@Override
			public boolean accept(JarEntry je) {
				
				DefaultJarEntryFilter djef = new DefaultJarEntryFilter();
				
				// An entry must pass the default filter and also lie under the package path.
				if ((djef.accept(je)) && (je.getName().startsWith(jarPackageName + "/"))) {
					return true;
				}
				
				return false;
			}
		}, new DefaultJarEntryFormatter());
		
		return resources;
		
	}
	
	/**
	 * Fetches the file names for all the resources in the package.
	 *  
	 * @return A list of file names for all the resources included in this package.
	 * @throws IOException In cases where the package was moved/deleted from the system.
	 */
	public List<String> getAllResources() throws IOException {
		
		System.out.println(_jarFilePath);
		
		List<String> resources = JarResourceUtilities.listFiles(_jarFilePath, new JarEntryFilter() {
			@Override
			public boolean accept(JarEntry je) {
				
				DefaultJarEntryFilter djef = new DefaultJarEntryFilter();
				
				if (djef.accept(je)) {
					return true;
				}
				
				return false;
			}
		}, new DefaultJarEntryFormatter());
		
		return resources;
		
	}
	
	/**
	 * Determines if the JAR has a ClassPath definition in its manifest file.
	 * 
	 * @return True if the JAR has a ClassPath definition in its manifest file.
	 */
	public boolean hasClassPathPackages() {
		return JarResourceUtilities.hasClassPathPackages(getPath());
	}
	
	/**
	 * Fetches a list of JARs (Java Packages) in the ClassPath, listed in
	 * the JAR's manifest file.
	 * 
	 * @return A list of JARs (Java Packages) in the ClassPath, listed in
	 *         the JAR's manifest file.
	 */
	public List<JavaPackage> getClassPathPackages() {
		
		// Each manifest class-path entry becomes a new package. Their own manifests are not
		// followed here.
		List<String> classPathPackagesFiles = JarResourceUtilities.getClassPathPackages(getPath());
		
		ArrayList<JavaPackage> classPathPackages = new ArrayList<JavaPackage>();
		
		for (String classPathPackage : classPathPackagesFiles) {
			classPathPackages.add(new JavaPackage(classPathPackage));
		}
		
		return classPathPackages;
		
	}

	/**
	 * Removes a given set of resources from the JAR file.
	 * 
	 * @param resources Resources to remove from the package.
	 */
	public void removeResources(Set<JavaResource> resources) {
		
		// Entries to delete are identified only by the resource names.
		ArrayList<String> entriesToDelete = new ArrayList<String>();
		
		for (JavaResource resource : resources) {
			entriesToDelete.add(resource.getName());
		}
		
		// An IOException from either step is reported, and if removeEntries throws, folder cleanup
		// is skipped.
		try {
			JarResourceUtilities.removeEntries(getPath(), entriesToDelete);
			JarResourceUtilities.deleteEmptyFolders(getPath()); 
		}
		catch (IOException ioe) {
			ioe.printStackTrace();
		}
		
	}
	
	/**
	 * Get the JAR file path.
	 * 
	 * @return JAR file path.
	 */
	public String getPath() {
		return _jarFilePath;
	}
	
	/**
	 * Get the JAR file name.
	 * 
	 * @return JAR file name.
	 */
	public String getName() {
		return _jarFileName;
	}
	
	/**
	 * Set the JAR file path.
	 * 
	 * @param path JAR file path.
	 */
	public void setPath(String path) {
		_jarFilePath = path;
	}
	
	/**
	 * Set the JAR file name.
	 * 
	 * @param name JAR file name.
	 */
	public void setName(String name) {
		_jarFileName = name;
	}
	
	@Override
	public boolean equals(Object o) {
		// Equality and the hash code use only the path. Changing the path of a package already
		// used as a set element or map key makes it unreachable.
		if (o instanceof JavaPackage) {
			
			JavaPackage p = (JavaPackage) o;
			return p.getPath().equals(_jarFilePath);
			
		}
		return false;
	}
	
	@Override
	public int hashCode() {
		return _jarFilePath.hashCode();
	}
	
	@Override
	public String toString() {
		return new StringBuilder("JavaPackage [")
				.append(_jarFileName).append(": ")
				.append(_jarFilePath).append("]")
				.toString();
	}
	
}
