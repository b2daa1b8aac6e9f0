/*
 * Integer entry: reads a 4-byte signed big-endian int; getData gives its decimal text, and a
 * failed read leaves 0.
 */
package weltadex.dean.java.resourceparser.classparser.cpinfo;

import java.io.DataInput;
import java.io.IOException;

public class CPInfoInteger extends CPInfo {
	private int data = 0;
	
	public CPInfoInteger(DataInput di) {
		super(di);
		try {
			data = di.readInt();
		} catch (IOException ex) {}
	}

	@Override
	public String getData() {
		return "" + data;
	}
}
