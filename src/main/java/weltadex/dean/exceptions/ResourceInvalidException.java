package weltadex.dean.exceptions;

/**
 * Checked exception that carries a detail message but no cause.
 */
public class ResourceInvalidException extends Exception {
	
	/**
	 * Default long value for serialization and deserialization.
	 */
	private static final long serialVersionUID = 6365954280824740064L;
	
	/**
	 * Provides a case-specific detailed message.
	 *
	 * @param msg Detail message.
	 */
	public ResourceInvalidException(String msg) {
		super(msg);
	}
	
}
