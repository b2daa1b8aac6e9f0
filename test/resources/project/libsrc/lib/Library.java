/*
 * Static call builds a Dep and returns its default toString text.
 */
package lib;

public class Library {

	public static String call() {
		return new Dep().toString();
	}

}
