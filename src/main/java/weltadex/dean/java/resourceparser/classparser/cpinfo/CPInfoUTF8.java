/*
 * UTF8 entry: readUTF takes a 2-byte length, then that many bytes of modified UTF-8; on failure
 * the trace is printed and data keeps its initial value.
 */
package weltadex.dean.java.resourceparser.classparser.cpinfo;

import java.io.DataInput;
import java.io.IOException;

public class CPInfoUTF8 extends CPInfo {
	private String data = "";
	
	public CPInfoUTF8(DataInput di) {
		super(di);
		try {
			data = di.readUTF();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public String getData() {
		return data;
	}
}
