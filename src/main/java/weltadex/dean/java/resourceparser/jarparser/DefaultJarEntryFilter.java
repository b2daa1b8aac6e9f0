package weltadex.dean.java.resourceparser.jarparser;

import java.util.jar.JarEntry;

/**
 * Default filter for jar resources. It accepts only entries representing java
 * bytecode files.
 *
 */
public class DefaultJarEntryFilter implements JarEntryFilter {

	public boolean accept(JarEntry je) {
		// The match is case-insensitive, so "A.CLASS" is accepted, and directory entries are
		// always rejected.
		if (!je.isDirectory() && je.toString().toLowerCase().endsWith(".class"))
			return true;
		else
			return false;
	}

}
