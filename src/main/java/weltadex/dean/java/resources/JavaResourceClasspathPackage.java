/*
 * Acts as a leaf for a classpath package: unlike a referenced package, it lists none of its
 * contents, and deleting it does nothing.
 */
package weltadex.dean.java.resources;

import weltadex.dean.Resource;
import weltadex.dean.java.JavaResource;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Placeholder for all packages inside the classpath.
 *
 */
public class JavaResourceClasspathPackage extends JavaResource {
	public JavaResourceClasspathPackage(String name, JavaResourceContext context) {
		super(name, context);
	}

	@Override
	public Collection<Resource> getReferrencedResources() {
		// A new, empty list is built on each call.
		return new ArrayList<Resource>();
	}

	@Override
	public void delete() {
	}
}
