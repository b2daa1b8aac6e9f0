/*
 * Base for parsers built from a resource string that report the resources it references and
 * whether it uses reflection; subclasses read from the stored string.
 */
package weltadex.dean.java.resourceparser;

import weltadex.dean.Resource;
import weltadex.dean.exceptions.ResourceIOException;
import weltadex.dean.exceptions.ResourceInvalidException;

import java.util.Collection;

public abstract class JavaResourceParser {
	protected String resource;
	
	public JavaResourceParser(String res) {
		resource = res;
	}
	
	public abstract Collection<Resource> getReferencedResources() throws ResourceIOException, ResourceInvalidException;
	public abstract boolean isReflectionUsed();
}
