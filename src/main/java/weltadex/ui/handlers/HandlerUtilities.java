package weltadex.ui.handlers;

import java.util.ArrayList;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jdt.core.IJavaElement;

/**
 * Nature lookups for the element chosen in the context menu. A null result tells the command to do
 * nothing.
 */
public class HandlerUtilities {
	/**
	 * Returns the nature IDs of the element's project: the element itself when it is an
	 * {@link IProject}, or the project of an {@link IJavaElement}.
	 * 
	 * @param element
	 *            the element chosen in the menu
	 * @return the nature IDs, or <code>NULL</code> for any other element or when the project
	 *         description cannot be read
	 */
	public static String[] getNatureIds(Object element) {
		IProject project;
		if (element instanceof IProject) {
			project = (IProject) element;
		} else if (element instanceof IJavaElement) {
			project = ((IJavaElement) element).getJavaProject().getProject();
		} else {
			return null;
		}
		try {
			return project.getDescription().getNatureIds();
		} catch (CoreException e) {
			return null;
		}
	}

	/**
	 * Returns the given nature IDs that have a handler, in their original order.
	 * 
	 * @param natureIds
	 *            the nature IDs of a project
	 * @return the supported nature IDs, or <code>NULL</code> when none is supported
	 */
	public static String[] getSupportedNatureIds(String[] natureIds) {
		DependencyAnalyzerHandlersFactory handlersFactory = DependencyAnalyzerHandlersFactory.getInstance();
		ArrayList<String> supported = new ArrayList<>();
		for (String natureId : natureIds) {
			if (handlersFactory.isSupportedNature(natureId)) {
				supported.add(natureId);
			}
		}
		if (supported.isEmpty()) {
			return null;
		}
		return supported.toArray(new String[supported.size()]);
	}
}
