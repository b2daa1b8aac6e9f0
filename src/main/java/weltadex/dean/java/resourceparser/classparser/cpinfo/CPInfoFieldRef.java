/*
 * Field reference entry: reads two 2-byte pool indices, for the owning class entry and the
 * name-and-type entry; getData joins them with a space, e.g. "3 9".
 */
package weltadex.dean.java.resourceparser.classparser.cpinfo;

import java.io.DataInput;
import java.io.IOException;

public class CPInfoFieldRef extends CPInfo {
	private int classIndex;
	private int nameAndTypeIndex;
	
	public CPInfoFieldRef(DataInput di) {
		super(di);
		
		try {
			classIndex = di.readUnsignedShort();
			nameAndTypeIndex = di.readUnsignedShort();
		} catch (IOException ex) {}
	}

	@Override
	public String getData() {
		return classIndex + " " + nameAndTypeIndex;
	}
}
