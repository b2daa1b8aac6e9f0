package weltadex.dean;

import java.util.Collection;

import org.jgrapht.Graph;
import org.jgrapht.graph.DefaultEdge;

/**
 * Base for a project whose resources are analysed from an entry point. Subclasses decide what a
 * resource is and how references between resources are resolved.
 */
public abstract class Project {
	
	/**
	 * Stored exactly as given. The setter does no check, so null is accepted.
	 */
	private String _projectName;
	
	/**
	 * Constructor.
	 * 
	 * Creates a new project with a given name.
	 * 
	 * @param projectName Project name.
	 */
	public Project(String projectName) {
		// This calls an overridable setter from the constructor. An override in a subclass runs
		// before that subclass's own fields are initialised.
		setProjectName(projectName);
	}
	
	/**
	 * Set the project name.
	 * 
	 * @param projectName Project name.
	 */
	public void setProjectName(String projectName) {
		_projectName = projectName;
	}
	
	/**
	 * Get the project name.
	 * 
	 * @return Project name
	 */
	public String getProjectName() {
		return _projectName;
	}
	
	/**
	 * Builds a dependency graph for the resources in the project, using a
	 * string representation of the entry point in the graph.
	 * 
	 * @param entryPoint Entry point in the graph - the main class in case of java/jar.
	 * @return A dependency graph for the resources in the project, starting from the given resource.
	 */
	public abstract Graph<Resource, DefaultEdge> getDependencyGraph(String entryPoint);

	/**
	 * Gets a list of all the resources used in the given entry point.
	 * 
	 * @param entryPoint Entry point in the project - the main class in case of java/jar.
	 * @return List of all resources used in the entry point.
	 */	
	public abstract Collection<Resource> getUsedResources(String entryPoint);
	
	/**
	 * Gets a list of all the resources that the project includes.
	 * 
	 * @return List of all resources included in the project.
	 */
	public abstract Collection<Resource> getAllResources();
	
	/**
	 * Gets a list of resources that the project includes, and are not used
	 * in the given entry point.
	 * 
	 * @param entryPoint Entry point. 
	 * @return List of resources that the project includes, and are not used
	 *         in the given entry point.
	 */
	public abstract Collection<Resource> getUnusedResources(String entryPoint);
	
	/**
	 * Removes a given list of resources from the project.
	 * 
	 * @param resourcesToRemove List of resources to remove.
	 */
	public abstract void removeResources(Collection<Resource> resourcesToRemove);
	
}
