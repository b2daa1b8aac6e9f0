/*
 * Double entry: reads an 8-byte double, and the parser leaves the following pool slot empty
 * because this entry takes two.
 */
package weltadex.dean.java.resourceparser.classparser.cpinfo;

import java.io.DataInput;
import java.io.IOException;

public class CPInfoDouble extends CPInfo {
	private double data = 0;
	
	public CPInfoDouble(DataInput di) {
		super(di);
		try {
			data = di.readDouble();
		} catch (IOException ex) {}
	}

	@Override
	public String getData() {
		return "" + data;
	}
}
