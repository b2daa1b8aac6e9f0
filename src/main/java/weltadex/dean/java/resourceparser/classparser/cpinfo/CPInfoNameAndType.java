/*
 * Name-and-type entry: reads the pool index of the member's UTF8 name, then of its UTF8
 * descriptor, 2 bytes each; the reflection check follows only the name index, e.g. to reach
 * "forName".
 */
package weltadex.dean.java.resourceparser.classparser.cpinfo;

import java.io.DataInput;
import java.io.IOException;

public class CPInfoNameAndType extends CPInfo {
	private int nameIndex;
	private int descriptorIndex;
	
	public CPInfoNameAndType(DataInput di) {
		super(di);
		
		try {
			nameIndex = di.readUnsignedShort();
			descriptorIndex = di.readUnsignedShort();
		} catch (IOException ex) {}
	}

	@Override
	public String getData() {
		return nameIndex + " " + descriptorIndex;
	}

	public int getNameIndex() {
		return nameIndex;
	}

	public int getDescriptorIndex() {
		return descriptorIndex;
	}
}
