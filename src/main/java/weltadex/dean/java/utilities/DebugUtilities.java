package weltadex.dean.java.utilities;

import weltadex.dean.java.constants.JavaProjectConstants;

public class DebugUtilities {

	/**
	 * Prints all the given array's items (their string representations),
	 * each followed by a comma, and ends the line
	 * 
	 * @param items		items to print
	 */
	public static void print(Object[] items) {
		// A null array throws NullPointerException, and null items print as "null". The comma also
		// follows the last item, so {1, 2} prints "1, 2, ".
		for(Object item : items) {
			System.out.print(item + ", ");
		}
		System.out.println();
	}
	
	/**
	 * Translates a <b>JavaResource</b> type into a human-readable string
	 *
	 */
	public static String translateResourceType(int resourceType) {
		String result = null;
		// Any code not named below, RESOURCE_TYPE_UNKNOWN included, gives
		// RESOURCE_TYPE_UNKNOWN, so the result is never null.
		switch(resourceType) {
		case JavaProjectConstants.RESOURCE_TYPE_PROJECT_CLASS:
			result = "RESOURCE_TYPE_PROJECT_CLASS";
			break;
		case JavaProjectConstants.RESOURCE_TYPE_PROJECT_CLASS_INNER:
			result = "RESOURCE_TYPE_PROJECT_CLASS_INNER";
			break;
		case JavaProjectConstants.RESOURCE_TYPE_PROJECT_PACKAGE:
			result = "RESOURCE_TYPE_PROJECT_PACKAGE";
			break;
		case JavaProjectConstants.RESOURCE_TYPE_REFERENCED_PACKAGE:
			result = "RESOURCE_TYPE_REFERENCED_PACKAGE";
			break;
		case JavaProjectConstants.RESOURCE_TYPE_REFERENCED_PACKAGE_CLASS:
			result = "RESOURCE_TYPE_REFERENCED_PACKAGE_CLASS";
			break;
		case JavaProjectConstants.RESOURCE_TYPE_CLASSPATH_PACKAGE:
			result = "RESOURCE_TYPE_CLASSPATH_PACKAGE";
			break;
		case JavaProjectConstants.RESOURCE_TYPE_CLASSPATH_PACKAGE_CLASS:
			result = "RESOURCE_TYPE_CLASSPATH_PACKAGE_CLASS";
			break;
		default:
			result = "RESOURCE_TYPE_UNKNOWN";
		}
		
		return result;
		
		
	}
}
