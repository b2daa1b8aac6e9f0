package weltadex.dean.java.resourceparser.jarparser;

import java.util.jar.JarEntry;

/**
 * Interface for JarEntry filters, mainly used to list resources within a JAR
 * file.
 *
 */
public interface JarEntryFilter {
	/**
	 * Checks if an entry from a JAR file is accepted by this filter.
	 *
	 * @param je the jar entry to check for acceptance.
	 * @return true if the entry is accepted, false otherwise.
	 */
	public boolean accept(JarEntry je);
}
