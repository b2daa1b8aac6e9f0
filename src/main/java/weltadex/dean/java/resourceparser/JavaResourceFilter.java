/*
 * Predicate over JavaResource values, where true keeps the resource.
 */
package weltadex.dean.java.resourceparser;

import weltadex.dean.java.JavaResource;

public interface JavaResourceFilter {
	public boolean accept(JavaResource jr);
}
