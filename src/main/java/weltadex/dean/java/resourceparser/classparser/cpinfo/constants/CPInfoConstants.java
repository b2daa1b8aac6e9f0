package weltadex.dean.java.resourceparser.classparser.cpinfo.constants;

/**
 * Constantes utilizadas para identificação dos diferentes tipos de conteúdo
 * armazenados no Constant Pool das classes.
 *
 */
public class CPInfoConstants {

	/**
	 * The class file magic 0xCAFEBABE, held as a signed 32-bit int so it can be compared directly
	 * with the first int read from a class file.
	 */
	public static final int MAGIC = 0xCAFEBABE;

	public static final int CPINFO_UTF8 = 1;
	public static final int CPINFO_INTEGER = 3;
	public static final int CPINFO_FLOAT = 4;
	/**
	 * Long and double entries each take two constant pool slots, so the index after one of them
	 * skips a slot.
	 */
	public static final int CPINFO_LONG = 5;
	public static final int CPINFO_DOUBLE = 6;
	public static final int CPINFO_CLASS = 7;
	public static final int CPINFO_STRING = 8;
	public static final int CPINFO_FIELD_REF = 9;
	public static final int CPINFO_METHOD_REF = 10;
	public static final int CPINFO_INTERFACE_METHOD_REF = 11;
	public static final int CPINFO_NAME_AND_TYPE = 12;

}
