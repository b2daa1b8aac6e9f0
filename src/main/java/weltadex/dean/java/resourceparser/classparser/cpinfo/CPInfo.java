/*
 * Base constant pool entry; subclasses read their body in the constructor and render it through
 * getData.
 */
package weltadex.dean.java.resourceparser.classparser.cpinfo;

import java.io.DataInput;

public abstract class CPInfo {
	protected DataInput di;
	
	public CPInfo(DataInput di) {
		this.di = di;
	}
	
	@Override
	public String toString() {
		return getData();
	}
	
	public abstract String getData();
}
