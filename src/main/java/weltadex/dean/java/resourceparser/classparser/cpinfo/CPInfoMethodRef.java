/*
 * Method reference entry: reads a 2-byte class entry index, then a 2-byte name-and-type index,
 * both 1-based pool indices; the parser subtracts 1 from each getter's value to find the entry it
 * names.
 */
package weltadex.dean.java.resourceparser.classparser.cpinfo;

import java.io.DataInput;
import java.io.IOException;

public class CPInfoMethodRef extends CPInfo {
	private int classIndex;
	private int nameAndTypeIndex;
	
	public CPInfoMethodRef(DataInput di) {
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
	
	public int getClassIndex() {
		return this.classIndex;
	}
	
	public int getNameAndTypeIndex() {
		return this.nameAndTypeIndex;
	}
}
