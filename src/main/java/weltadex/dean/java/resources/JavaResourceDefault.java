/*
 * The factory falls back to this resource, with an empty name and null context, when no known type
 * matches.
 */
package weltadex.dean.java.resources;

import weltadex.dean.Resource;
import weltadex.dean.java.JavaResource;

import java.util.Collection;

public class JavaResourceDefault extends JavaResource {
	public JavaResourceDefault(String name, JavaResourceContext context) {
		super(name, context);
	}

	@Override
	public Collection<Resource> getReferrencedResources() {
		// Null rather than an empty list, so callers must check before iterating.
		return null;
	}

	@Override
	public void delete() {
	}
}
