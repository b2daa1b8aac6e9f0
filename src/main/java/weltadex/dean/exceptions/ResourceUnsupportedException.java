package weltadex.dean.exceptions;

/**
 * Checked exception with no message or cause. Only its type tells callers what failed.
 */
public class ResourceUnsupportedException extends Exception {
	
	/**
	 * Default long value for serialization and deserialization.
	 */
	private static final long serialVersionUID = -8219332679854540724L;
	
}
