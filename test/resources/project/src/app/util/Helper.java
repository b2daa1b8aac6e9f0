/*
 * Holds run, a static method with an empty body that Main calls.
 */
package app.util;

public class Helper {

	public static void run() {
	}

}
