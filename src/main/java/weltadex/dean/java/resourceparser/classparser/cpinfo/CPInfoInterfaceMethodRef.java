/*
 * Interface method reference entry: reads the class entry index, then the name-and-type index, 2
 * bytes each; it is not a CPInfoMethodRef, so the reflection check passes over it.
 */
package weltadex.dean.java.resourceparser.classparser.cpinfo;

import java.io.DataInput;
import java.io.IOException;

public class CPInfoInterfaceMethodRef extends CPInfo {
	private int classIndex;
	private int nameAndTypeIndex;
	
	public CPInfoInterfaceMethodRef(DataInput di) {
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
