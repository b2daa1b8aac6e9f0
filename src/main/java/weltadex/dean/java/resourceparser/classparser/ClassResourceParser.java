/*
 * Reads a compiled Java class file, lists the classes named in its constant pool, and reports
 * whether it calls certain reflection methods. A constructor opens or accepts the byte stream, and
 * getReferencedResources runs parse(), which walks the header, constant pool, interfaces, fields,
 * methods and attributes in file order but keeps only the pool and the header values. Referenced
 * class names are resolved through the pool and passed through ClassResourceFilter.
 * isReflectionUsed reads the pool that parse() fills, so it must follow a getReferencedResources
 * call, and since parse() closes the stream each instance reads its input once.
 */
package weltadex.dean.java.resourceparser.classparser;

import weltadex.dean.Resource;
import weltadex.dean.exceptions.ResourceIOException;
import weltadex.dean.exceptions.ResourceInvalidException;
import weltadex.dean.exceptions.ResourceNotFoundException;
import weltadex.dean.java.resourceparser.JavaResourceFilter;
import weltadex.dean.java.resourceparser.JavaResourceParser;
import weltadex.dean.java.resourceparser.classparser.cpinfo.CPInfo;
import weltadex.dean.java.resourceparser.classparser.cpinfo.CPInfoClass;
import weltadex.dean.java.resourceparser.classparser.cpinfo.CPInfoDouble;
import weltadex.dean.java.resourceparser.classparser.cpinfo.CPInfoFieldRef;
import weltadex.dean.java.resourceparser.classparser.cpinfo.CPInfoFloat;
import weltadex.dean.java.resourceparser.classparser.cpinfo.CPInfoInteger;
import weltadex.dean.java.resourceparser.classparser.cpinfo.CPInfoInterfaceMethodRef;
import weltadex.dean.java.resourceparser.classparser.cpinfo.CPInfoLong;
import weltadex.dean.java.resourceparser.classparser.cpinfo.CPInfoMethodRef;
import weltadex.dean.java.resourceparser.classparser.cpinfo.CPInfoNameAndType;
import weltadex.dean.java.resourceparser.classparser.cpinfo.CPInfoString;
import weltadex.dean.java.resourceparser.classparser.cpinfo.CPInfoUTF8;
import weltadex.dean.java.resourceparser.classparser.cpinfo.constants.CPInfoConstants;
import weltadex.dean.java.resources.JavaResourceContext;
import weltadex.dean.java.resources.JavaResourceDefault;
import weltadex.dean.java.utilities.DebugUtilities;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class ClassResourceParser extends JavaResourceParser {
	// input and class file header fields
	private DataInput di;
	/**
	 * The raw stream, kept so parse() can close it; di wraps it and reads big-endian values.
	 */
	private InputStream is;
	private int magic;
	private int minor;
	private int major;
	/**
	 * The count as stored in the file, one more than the number of pool indices because index 0 is
	 * unused; e.g. 20 means indices 1 to 19.
	 */
	private int constantPoolCount;
	private int accessFlags;
	private int thisClass;
	private int superClass;
	private int interfacesCount;
	
	// body fields
	private int fieldsCount;
	private int methodsCount;
	private int attributesCount;
	
	// constant pool array
	private CPInfo[] constantPoolTable;

	/**
	 * Opens the file at path res at once, and any open failure becomes ResourceNotFoundException;
	 * the stream stays open until parse() closes it.
	 */
	public ClassResourceParser(String res) throws ResourceNotFoundException {
		super(res);
		try {
			is = new FileInputStream(new File(res));
			di = new DataInputStream(is);
		} catch (java.io.IOException ex) {
			throw new ResourceNotFoundException();
		}
	}
	
	/**
	 * Reads from a caller-supplied stream, which parse() closes. A null stream counts as a missing
	 * resource.
	 */
	public ClassResourceParser(String res, InputStream is) throws ResourceNotFoundException {
		super(res);
		if (is == null) {
			throw new ResourceNotFoundException();
		}
		this.is = is;
		di = new DataInputStream(this.is);
	}
	
	/**
	 * Prints the header values and the pool to standard output; they hold real values only after
	 * parse() has run.
	 */
	private void debug() {
		System.out.println("magic = " + magic);
		System.out.println("minor = " + minor);
		System.out.println("major = " + major);
		System.out.println("constantPoolCount = " + constantPoolCount);
		System.out.println("accessFlags = " + accessFlags);
		System.out.println("thisClass = " + thisClass);
		System.out.println("superClass = " + superClass);
		System.out.println("interfacesCount = " + interfacesCount);
		System.out.println("fieldsCount = " + fieldsCount);
		System.out.println("methodsCount = " + methodsCount);
		System.out.println("attributesCount = " + attributesCount);
		DebugUtilities.print(constantPoolTable);
	}
	
	/**
	 * Sections are read in their fixed class file order, and each count must come before its
	 * section because nothing else gives the section's length. End of input anywhere becomes
	 * ResourceInvalidException; other I/O errors become ResourceIOException. The stream is closed
	 * either way.
	 */
	private void parse() throws ResourceIOException, ResourceInvalidException  {
		try {
			// The first four bytes must match the class file magic number, so input that is not a
			// class file is rejected before anything else is read.
			magic = di.readInt();
			if (magic != CPInfoConstants.MAGIC) {
				throw new ResourceInvalidException("MAGIC");
			}
			minor = di.readUnsignedShort();
			major = di.readUnsignedShort();
			
			constantPoolCount = di.readUnsignedShort();
			// Pool index n is stored at array slot n - 1, which is why the array is one shorter
			// than the count and why every later lookup subtracts 1; e.g. a count of 20 gives
			// slots 0 to 18 for indices 1 to 19.
			constantPoolTable = new CPInfo[constantPoolCount - 1];
			for(int i=0; i<constantPoolCount - 1; i++) {
				CPInfo ci = readCPInfo();
				constantPoolTable[i] = ci;
				// long and double entries take two constant pool slots
				if (ci instanceof CPInfoLong || ci instanceof CPInfoDouble) {
					// The skipped slot stays null and keeps slot = index - 1: a long at index 3
					// fills slot 2, slot 3 stays null, and the next entry, at index 5, goes to
					// slot 4.
					i++;
				}
			}
			
			accessFlags = di.readUnsignedShort();
			thisClass = di.readUnsignedShort();
			superClass = di.readUnsignedShort();
			
			interfacesCount = di.readUnsignedShort();
			// Nothing from these sections is kept, but reading through all of them means a file
			// cut short anywhere ends in EOFException and is reported as invalid.
			readInterfaces();
			
			fieldsCount = di.readUnsignedShort();
			readFields();
			
			methodsCount = di.readUnsignedShort();
			readMethods();
			
			attributesCount = di.readUnsignedShort();
			readAttributes(attributesCount);
		} catch (java.io.EOFException ex) {
			throw new ResourceInvalidException("Invalid format");
		} catch (IOException ex) {
			throw new ResourceIOException();
		} finally {
			// Closing in finally frees the stream on success and on every failure; a close error
			// is ignored so it cannot replace an exception already thrown.
			try {
				is.close();
			} catch (IOException ex) {
			}
		}
	}
	
	/**
	 * Reads one tag byte, then lets the entry class read its body. The entries newer compilers
	 * write (method handles and types, dynamic constants, modules and packages) are read past and
	 * yield null; any other tag yields null and consumes only the tag byte.
	 */
	private CPInfo readCPInfo() throws java.io.EOFException, IOException {
		// The tag alone decides how many body bytes follow, so each entry class must read exactly
		// its own body for the next tag to line up.
		int tag = di.readUnsignedByte();
		CPInfo ci = null;
		
		switch (tag)
		{
			case CPInfoConstants.CPINFO_UTF8:
				ci = new CPInfoUTF8(di);
				break;
			case CPInfoConstants.CPINFO_INTEGER:
				ci = new CPInfoInteger(di);
				break;
			case CPInfoConstants.CPINFO_FLOAT:
				ci = new CPInfoFloat(di);
				break;
			case CPInfoConstants.CPINFO_LONG:
				ci = new CPInfoLong(di);
				break;
			case CPInfoConstants.CPINFO_DOUBLE:
				ci = new CPInfoDouble(di);
				break;
			case CPInfoConstants.CPINFO_CLASS:
				ci = new CPInfoClass(di);
				break;
			case CPInfoConstants.CPINFO_STRING:
				ci = new CPInfoString(di);
				break;
			case CPInfoConstants.CPINFO_FIELD_REF:
				ci = new CPInfoFieldRef(di);
				break;
			case CPInfoConstants.CPINFO_METHOD_REF:
				ci = new CPInfoMethodRef(di);
				break;
			case CPInfoConstants.CPINFO_INTERFACE_METHOD_REF:
				ci = new CPInfoInterfaceMethodRef(di);
				break;
			case CPInfoConstants.CPINFO_NAME_AND_TYPE:
				ci = new CPInfoNameAndType(di);
				break;
			// Tags without an entry class are skipped by their fixed body size in bytes, leaving
			// ci null, so the table slot stays null and every later instanceof check passes over
			// it.
			case 15:
				di.skipBytes(3);
				break;
			case 16:
			case 19:
			case 20:
				di.skipBytes(2);
				break;
			case 17:
			case 18:
				di.skipBytes(4);
				break;
		}
		
		return ci;
	}
	
	private void readInterfaces() throws java.io.EOFException, IOException {
		for(int i=0; i<interfacesCount; i++) {
			di.readUnsignedShort();
		}
	}
	
	private void readFields() throws java.io.EOFException, IOException {
		for(int i=0; i<fieldsCount; i++) {
			// access flags, name index, descriptor index
			di.readUnsignedShort();
			di.readUnsignedShort();
			di.readUnsignedShort();
			int attrCount = di.readUnsignedShort();
			readAttributes(attrCount);
		}
	}
	
	private void readMethods() throws java.io.EOFException, IOException {
		for(int i=0; i<methodsCount; i++) {
			// access flags, name index, descriptor index
			di.readUnsignedShort();
			di.readUnsignedShort();
			di.readUnsignedShort();
			int attrCount = di.readUnsignedShort();
			readAttributes(attrCount);
		}
	}
	
	/**
	 * Each attribute is a 2-byte name index and a 4-byte length followed by that many bytes, which
	 * are read one at a time and discarded; a count of 0 reads nothing.
	 */
	private void readAttributes(int attributesCount) throws java.io.EOFException, IOException {
		for (int i=0; i<attributesCount; i++) {
			di.readUnsignedShort();
			int length = di.readInt();
			
			for (int j=0; j<length; j++) {
				di.readUnsignedByte();
			}
		}
	}

	@Override
	public Collection<Resource> getReferencedResources() throws ResourceIOException, ResourceInvalidException {
		// This call is what fills constantPoolTable, for this method and for isReflectionUsed
		// alike.
		parse();
		Set<Resource> resources = new HashSet<Resource>();
		
		// The class's own name is the one this_class names, whether the parser was given
		// a path or a class name.
		CPInfoClass ownClass = (CPInfoClass) constantPoolTable[thisClass - 1];
		// The own name goes through the same formatClass conversion as every referenced name
		// below, so the filter's equality test compares names in the same form.
		JavaResourceFilter rf = new ClassResourceFilter(ClassResourceUtilities.formatClass(((CPInfoUTF8) constantPoolTable[ownClass.getIndex() - 1]).getData()));
		JavaResourceContext cnc;
		
		for(int i=0; i<constantPoolTable.length; i++) {
			// Only class entries name referenced types; each holds the index of the UTF8 entry
			// with the name, e.g. a class entry holding 12 reads slot 11.
			if (constantPoolTable[i] instanceof CPInfoClass) {
				CPInfoClass cpic = (CPInfoClass) constantPoolTable[i];
				CPInfoUTF8 cpiu = (CPInfoUTF8) constantPoolTable[cpic.getIndex() - 1];
				
				String s = ClassResourceUtilities.formatClass(cpiu.getData());
				
				cnc = new JavaResourceContext();
				if (rf.accept(new JavaResourceDefault(s, cnc))) {
					resources.add(new JavaResourceDefault(s, cnc));
				}
			} 
		}
		
		return resources;
	}
	
	/**
	 * Compares raw pool names, which use '/' separators, and is true only for the nine class and
	 * method pairs listed.
	 */
	private boolean isReflectionCall(String className, String methodName) {
		if ((className.equals("java/lang/Class") && methodName.equals("forName")) || 
				(className.equals("java/lang/Class") && methodName.equals("getSuperclass")) ||
				(className.equals("java/lang/Class") && methodName.equals("getClasses")) ||
				(className.equals("java/lang/Class") && methodName.equals("getDeclaredClasses")) ||
				(className.equals("java/lang/Class") && methodName.equals("getEnclosingClass")) ||
				(className.equals("java/lang/Class") && methodName.equals("getDeclaringClass")) ||
				(className.equals("java/lang/reflect/Field") && methodName.equals("getDeclaringClass")) ||
				(className.equals("java/lang/reflect/Method") && methodName.equals("getDeclaringClass")) ||
				(className.equals("java/lang/reflect/Constructor") && methodName.equals("getDeclaringClass"))) {
			return true;
		}
		
		return false;
	}

	@Override
	public boolean isReflectionUsed() {
		// Each method reference is followed two ways: classIndex to a class entry and on to its
		// UTF8 name, and nameAndTypeIndex to a name-and-type entry and on to the method's UTF8
		// name. E.g. class index 4 leads to slot 3, whose index 15 gives "java/lang/Class" at slot
		// 14, and name-and-type index 9 leads to slot 8, whose name index 20 gives "forName", so
		// the result is true. Interface method references are not examined.
		for(CPInfo cpInfo : constantPoolTable) {
			if(cpInfo instanceof CPInfoMethodRef) {
				CPInfoMethodRef methodRef = (CPInfoMethodRef) cpInfo; 
				CPInfoClass infoClass = (CPInfoClass) constantPoolTable[methodRef.getClassIndex() - 1];
				CPInfoNameAndType infoNameAndType = (CPInfoNameAndType) constantPoolTable[methodRef.getNameAndTypeIndex() - 1];
				CPInfoUTF8 classNameUTF8 = (CPInfoUTF8) constantPoolTable[infoClass.getIndex() - 1];
				CPInfoUTF8 methodNameUTF8 = (CPInfoUTF8) constantPoolTable[infoNameAndType.getNameIndex() - 1];
				if(isReflectionCall(classNameUTF8.getData(), methodNameUTF8.getData())) {
					return true;
				}
			}
		}
		return false;
	}
}
