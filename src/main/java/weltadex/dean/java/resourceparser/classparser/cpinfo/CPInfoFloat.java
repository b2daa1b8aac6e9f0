/*
 * Float entry: reads a 4-byte float; getData gives its decimal text, and a failed read leaves 0.
 */
package weltadex.dean.java.resourceparser.classparser.cpinfo;

import java.io.DataInput;
import java.io.IOException;

public class CPInfoFloat extends CPInfo {
	private float data = 0;
	
	public CPInfoFloat(DataInput di) {
		super(di);
		try {
			data = di.readFloat();
		} catch (IOException ex) {}
	}

	@Override
	public String getData() {
		return "" + data;
	}
}
