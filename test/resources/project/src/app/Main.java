/*
 * Main creates Item and Same, runs Helper, then prints both objects with Library.call's result.
 */
package app;

import app.model.*;
import app.util.Helper;
import lib.Library;

public class Main {

	public static void main(String[] args) {
		Item item = new Item();
		Same same = new Same();
		Helper.run();
		System.out.println(item + " " + same + " " + Library.call());
	}

}
