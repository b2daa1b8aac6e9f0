package weltadex.dean.exceptions;

/**
 * Checked exception with no message or cause. Only its type tells callers what failed.
 */
public class ResourceIOException extends Exception {
	
	/**
	 * Default long value for serialization and deserialization.
	 */
	private static final long serialVersionUID = -7751532792746836833L;
	
}
