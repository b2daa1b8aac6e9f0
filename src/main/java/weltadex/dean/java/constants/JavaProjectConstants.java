/*
 * Integer codes that classify a Java resource by kind, with -1 for an unknown kind, plus the
 * separator character used inside jar entry names.
 */
package weltadex.dean.java.constants;

public class JavaProjectConstants {
	public static final int RESOURCE_TYPE_UNKNOWN = -1;
	public static final int RESOURCE_TYPE_PROJECT_CLASS = 0;
	public static final int RESOURCE_TYPE_PROJECT_CLASS_INNER = 1;
	public static final int RESOURCE_TYPE_PROJECT_PACKAGE = 2;
	public static final int RESOURCE_TYPE_REFERENCED_PACKAGE = 3;
	public static final int RESOURCE_TYPE_REFERENCED_PACKAGE_CLASS = 4;
	public static final int RESOURCE_TYPE_CLASSPATH_PACKAGE = 5;
	public static final int RESOURCE_TYPE_CLASSPATH_PACKAGE_CLASS = 6;
	
	public static final char JAR_FILE_ENTRIES_SEPARATOR = '/';
}
