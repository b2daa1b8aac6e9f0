package weltadex.dean.java.utilities;

import weltadex.dean.Resource;
import weltadex.dean.java.resources.JavaResourceProjectResource;

import java.util.HashSet;
import java.util.Set;

/**
 * Helpers over the resources of a project.
 */
public class ProjectUtilities {

	/**
	 * Keeps the resources the project can change: its classes and packages and those of its
	 * libraries. Classpath resources (the JDK and names not found) and defaults are dropped.
	 * 
	 * @param resources Resources to filter.
	 * @return A new set with the resources the project can change.
	 */
	public static Set<Resource> removeResourcesFromPackage(Set<Resource> resources) {
		Set<Resource> ret = new HashSet<Resource>();
		for (Resource resource : resources) {
			if (resource instanceof JavaResourceProjectResource)
				ret.add(resource);
		}
		return ret;
	}
	
}
