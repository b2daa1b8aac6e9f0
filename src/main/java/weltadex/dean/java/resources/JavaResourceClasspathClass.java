/*
 * Models a class from a classpath package as a leaf: it refers to no other resources, and deleting
 * it does nothing.
 */
package weltadex.dean.java.resources;

import weltadex.dean.Resource;
import weltadex.dean.java.JavaResource;

import java.util.ArrayList;
import java.util.Collection;

public class JavaResourceClasspathClass extends JavaResource {
		
	public JavaResourceClasspathClass(String name, JavaResourceContext context) {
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
