package weltadex.dean.java.resourceparser.jarparser;

import java.util.jar.JarEntry;

/**
 * Default formatter for jar resources. It translates a class file entry into
 * the dotted name of its class.
 *
 */
public class DefaultJarEntryFormatter implements JarEntryFormatter {

	public String format(JarEntry je) {
		// Only the ".class" suffix is dropped, and '/' becomes '.'. For example,
		// "resources/c/Class$Inner.class" gives "resources.c.Class$Inner".
		String name = je.getName();
		if (name.endsWith(".class"))
			name = name.substring(0, name.length() - ".class".length());
		return name.replace('/', '.');
	}

}
