package weltadex.dean;

import java.util.Collection;

/**
 * A node in the dependency graph. It lists the resources it refers to and can delete itself from
 * the source system.
 */
public abstract class Resource {
	
	/**
	 * Gets the name of the resource.
	 * 
	 * @return Resource name.
	 */
	public abstract String getName();

	/**
	 * Gets a collection of resources that are used by the given class.
	 * 
	 * @return List of resources used by the given class.
	 */
	public abstract Collection<Resource> getReferrencedResources();
	
	/**
	 * Deletes the resource from the source system.
	 */
	public abstract void delete();
	
}
