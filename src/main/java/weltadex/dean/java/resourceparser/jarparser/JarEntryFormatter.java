package weltadex.dean.java.resourceparser.jarparser;

import java.util.jar.JarEntry;

/**
 * Interface for the "formatter" or "translator" of JarEntries. It takes a
 * JarEntry as input and translates it into a String.
 *
 */
public interface JarEntryFormatter {

	/**
	 * Formats a JarEntry into a String.
	 *
	 * @param je is the jar entry to format.
	 * @return the formatted representation of the entry.
	 */
	public String format(JarEntry je);
}
