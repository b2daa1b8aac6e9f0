/*
 * Long entry: reads an 8-byte signed value and counts as two pool slots when the parser builds its
 * table.
 */
package weltadex.dean.java.resourceparser.classparser.cpinfo;

import java.io.DataInput;
import java.io.IOException;

public class CPInfoLong extends CPInfo {
	private long data = 0;
	
	public CPInfoLong(DataInput di) {
		super(di);
		try {
			data = di.readLong();
		} catch (IOException ex) {}
	}

	@Override
	public String getData() {
		return "" + data;
	}
}
