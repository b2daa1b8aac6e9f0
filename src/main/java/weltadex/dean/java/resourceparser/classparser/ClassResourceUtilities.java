package weltadex.dean.java.resourceparser.classparser;

/**
 * Helpers for names read from a class file's constant pool.
 */
public class ClassResourceUtilities {

	/**
	 * Turns a constant pool class name into a dotted class name. "a/b/C" gives "a.b.C", and the
	 * array "[La/b/C;" gives "a.b.C". A primitive array such as "[I" names no class and gives "".
	 * 
	 * @param className Class name as stored in the constant pool.
	 * @return Dotted class name, or "" for a primitive array.
	 */
	public static String formatClass(String className) {
		if (className.startsWith("[")) {
			String elementName = className.replace("[", "");
			if (!elementName.startsWith("L") || !elementName.endsWith(";"))
				return "";
			className = elementName.substring(1, elementName.length() - 1);
		}
		return className.replace('/', '.');
	}
	
}
