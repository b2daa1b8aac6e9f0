package weltadex.dean.java;

import weltadex.dean.Resource;
import weltadex.dean.java.resources.JavaResourceContext;

/**
 * Identity is the name only. The context plays no part in equals, hashCode or compareTo.
 */
public abstract class JavaResource extends Resource implements Comparable<JavaResource> {
		
	private String _name;
	private JavaResourceContext _context;

	/**
	 * Constructor.
	 * 
	 * Creates a new resource with the given name and context.
	 * 
	 * @param name Resource name.
	 * @param context Resource context.
	 */
	public JavaResource(String name, JavaResourceContext context) {
		setName(name);
		setContext(context);
	}
	
	/**
	 * Fetches the name of the resource.
	 * 
	 * @return Resource name.
	 */
	@Override
	public String getName() {
		return _name;
	}
	
	/**
	 * Set the resource name.
	 * 
	 * @param name Resource name.
	 */
	public void setName(String name) {
		_name = name;
	}	
	
	/**
	 * Get the resource's context.
	 * 
	 * @return Resource's context.
	 */
	public JavaResourceContext getContext() {
		return _context;
	}
	
	/**
	 * Set the resource's context.
	 * 
	 * @param context Resource's context.
	 */
	public void setContext(JavaResourceContext context) {
		_context = context;
	}
	
	@Override
	public String toString() {
		return getName();
	}
	
	/**
	 * Comparing method used for ordering JavaResource entries according to their name.
	 * 
	 * @param r Java resource to compare.
	 * 
	 * @return 0 if equal, otherwise the result of comparing the resource names.
	 */
	public int compareTo(JavaResource r) {
		
		// Equal names give 0, and otherwise names are ordered lexically, which keeps the ordering
		// consistent with equals.
		if (equals(r))
			return 0;
		return getName().compareTo(r.getName());
		
	}
	
	@Override
	public int hashCode() {
		// Hashes the text after the last dot, so "com.foo.Bar" hashes like "Bar". Equal names
		// still hash equally, and classes sharing a simple name share a bucket.
		if (getName().lastIndexOf(".") != -1)
			return getName().substring(getName().lastIndexOf(".") + 1).hashCode();
		return getName().hashCode();
	}
	
	@Override
	public boolean equals(Object o) {
		if (o instanceof JavaResource) {
			JavaResource r = (JavaResource) o;
			return r.getName().equals(getName());
		}
		return false;
	}
	
}
