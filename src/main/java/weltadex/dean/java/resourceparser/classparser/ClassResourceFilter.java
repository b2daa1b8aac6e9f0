package weltadex.dean.java.resourceparser.classparser;

import weltadex.dean.java.JavaResource;
import weltadex.dean.java.resourceparser.JavaResourceFilter;

public class ClassResourceFilter implements JavaResourceFilter {
	private String baseFile;
	
	public ClassResourceFilter(String baseFile) {
		this.baseFile = baseFile;
	}
	
	/**
	 * Drops the class's own name, anything under java.lang., empty names, and names containing
	 * '$'.
	 */
	public boolean accept(JavaResource resource) {
		if (resource.getName().equals(this.baseFile) ||
				resource.getName().startsWith("java.lang.") || 
				resource.getName().equals("") || 
				resource.getName().contains("$")) {
			return false;
		}
		return true;
	}
}
