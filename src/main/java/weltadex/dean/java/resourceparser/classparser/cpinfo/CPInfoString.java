/*
 * String constant entry: reads the 2-byte pool index of the UTF8 entry that holds the text;
 * getData shows that index only.
 */
package weltadex.dean.java.resourceparser.classparser.cpinfo;

import java.io.DataInput;
import java.io.IOException;

public class CPInfoString extends CPInfo {
	private int index = 0;
	
	public CPInfoString(DataInput di) {
		super(di);
		try {
			index = di.readUnsignedShort();
		} catch (IOException ex) {}
	}

	@Override
	public String getData() {
		return "" + index;
	}
}
