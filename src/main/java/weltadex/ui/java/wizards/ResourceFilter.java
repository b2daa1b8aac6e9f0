/*
 * Viewer filter that keeps strings and resources whose text starts with the current search string.
 * A missing or empty search string keeps every element.
 */
package weltadex.ui.java.wizards;

import weltadex.dean.Resource;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

class ResourceFilter extends ViewerFilter {
	private String searchString;

	public void setSearchString(String searchString) {
		this.searchString = searchString;
	}

	@Override
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		if (searchString == null || searchString.length() == 0) {
			return true ;
		}

		if (element instanceof String) {
			String s = (String) element ;
			// The match is case-sensitive and prefix-only: "ab" keeps "abc" but rejects "Abc" and
			// "cab".
			return s.startsWith(searchString) ;
		}
		else {
			if (element instanceof Resource) {
				Resource r = (Resource) element ;
				return r.getName().startsWith(searchString) ; 
			}
			else {
				// Elements that are neither strings nor resources are never filtered out.
				return true ;
			}
		}
	}
}
