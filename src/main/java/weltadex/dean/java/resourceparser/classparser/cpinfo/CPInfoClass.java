/*
 * Class entry: reads the 2-byte pool index of the UTF8 entry that holds the class name; getData
 * shows that index, not the name.
 */
package weltadex.dean.java.resourceparser.classparser.cpinfo;

import java.io.DataInput;
import java.io.IOException;

public class CPInfoClass extends CPInfo {
	private int index = 0;
	
	public CPInfoClass(DataInput di) {
		super(di);
		try {
			index = di.readUnsignedShort();
		} catch (IOException ex) {}
	}

	@Override
	public String getData() {
		return "" + index;
	}
	
	public int getIndex() {
		return index;
	}
}
