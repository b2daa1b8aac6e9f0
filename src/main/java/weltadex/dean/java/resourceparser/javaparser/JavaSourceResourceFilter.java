package weltadex.dean.java.resourceparser.javaparser;

import weltadex.dean.java.JavaResource;
import weltadex.dean.java.resourceparser.JavaResourceFilter;

/**
 * Filter for java resources. It accepts only classes who are not in the
 * java.lang namespace.
 */
public class JavaSourceResourceFilter implements JavaResourceFilter {

	public boolean accept(JavaResource resource) {
		// Anything in java.lang or its subpackages is rejected, e.g. "java.lang.reflect.Method".
		if (resource.getName().startsWith("java.lang."))
			return false;
		boolean classInJavaLang = true;
		try {
			// Simple names such as "String" resolve through the implicit java.lang import, so they
			// are rejected too. This call loads and initializes the class.
			Class.forName("java.lang." + resource.getName());
		} catch (ClassNotFoundException e) {
			classInJavaLang = false;
		}
		if (classInJavaLang)
			return false;
		return true;
	}

}
