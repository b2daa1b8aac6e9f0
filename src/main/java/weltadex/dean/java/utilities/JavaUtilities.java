package weltadex.dean.java.utilities;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class JavaUtilities {


	/**
	 * Copies the references in array order into a new growable list, keeping duplicates and nulls.
	 * A null array throws NullPointerException.
	 */
	public static <T> ArrayList<T> arrayToList(T[] in) {
		ArrayList<T> ret = new ArrayList<T>();
		for(T element : in) {
			ret.add(element);
		}
		return ret;	
	}
	
	/**
	 * Checks whether an item exists in the given collection
	 * 
	 * @param collection	collection to search
	 * @param item			item to search for
	 * 
	 * @return				true, if the item exists in the collection
	 */
	public static <T> boolean inCollection(Collection<T> collection, T item) {
		for(T current : collection) {
			// equals is called on each element, so a null element reached before a match throws
			// NullPointerException. A null item never matches, and an empty collection gives
			// false.
			if(current.equals(item)) {
				return true;
			}
		}
		
		return false;
	}

	public static <T> boolean inArray(T[] array, T item) {
		for(T current : array) {
			// Same null rules as inCollection: a null element throws and a null item never
			// matches.
			if(current.equals(item)) {
				return true;
			}
		}
		
		return false;
	}

	/**
	 * Stops at the first accepted item. An empty array gives false without ever calling the
	 * selector.
	 */
	public static <T> boolean containsItem(T[] array, Selector<T> selector) {
		for(T item : array) {
			if(selector.accept(item)) {
				return true;
			}
		}
		
		return false;
	}
	
	public static <T> boolean containsItem(Collection<T> collection, Selector<T> selector) {
		for(T item : collection) {
			if(selector.accept(item)) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Checks whether two arrays are equal.
	 * Returns true, if they are equal
	 * 
	 */
	public static <T> boolean arraysEquals(T[] array1, T[] array2) {
		// Converting to lists hands the work to collectionsEquals, so order and repeated items are
		// ignored here too.
		List<T> list1 = arrayToList(array1);
		List<T> list2 = arrayToList(array2);
		
		return collectionsEquals(list1, list2);
	}
	
	/**
	 * Checks whether two collections are equal.
	 * Returns true, if they are equal. The order of the elements is not examined.
	 * 
	 *
	 */
	public static <T> boolean collectionsEquals(Collection<T> col1, Collection<T> col2) {
		// Mutual containsAll compares only which elements occur, so [a, a, b] equals [b, a]. Two
		// empty collections are equal.
		if(col1.containsAll(col2) && col2.containsAll(col1)) {
			return true;
		}
		
		return false;
	}

	/**
	 * An Atomic class name is one without a package (i.e. Class)
	 * Fully qualified class names have the following format:
	 * package_name.class_name
	 * 
	 * @param className	(Fully Qualified or atomic) class name to test
	 * 
	 * @return			true, if the given name is an Atomic Class name
	 */
	public static boolean isAtomicClassName(String className) {
		// Only the dot is checked, so "" and "Outer$Inner" both count as atomic.
		if(className.indexOf('.') == -1) {
			return true;
		} 
		
		return false;
	}
	
	/**
	 * Creates a Fully Qualified class name given a package
	 * and a class name
	 * 
	 * @param classPackage	package of the class
	 * @param className		atomic name of the class
	 * 
	 * @return				fully qualified class name
	 */
	public static String buildFullyQualifiedClassName(String classPackage, String className) {
		// The literal comes first so that a null package does not throw here. The empty string
		// stands for the default package: ("a.b", "C") gives "a.b.C" and ("", "C") gives "C".
		if("".equals(classPackage)) {
			return className;
		} else {
			return classPackage + "." + className;
		}
	}
	
	/**
	 * Extracts the package out of a Fully Qualified Class name
	 * 
	 * @param fQClassName	fully qualified class name
	 * 
	 * @return				package of the class name
	 */
	public static String extractPackage(String fQClassName) {
		// The split is at the last dot, so "a.b.C" gives "a.b". A name with no dot is in the
		// default package and gives "".
		int i = fQClassName.lastIndexOf('.');
		if(i == -1) {
			return "";
		} else {
			return fQClassName.substring(0, i);
		}
	}
	
	/**
	 * Extracts the class name out of a Fully Qualified Class name
	 * 
	 * @param fQClassName	fully qualified class name
	 * 
	 * @return				atomic name of the fully qualified class name
	 */
	public static String extractClassName(String fQClassName) {
		// "a.b.C" gives "C", and a name ending in a dot, such as "a.", gives "".
		int i = fQClassName.lastIndexOf('.');
		if(i == -1) {
			return fQClassName;
		} else {
			return fQClassName.substring(i+1);
		}

	}
}
