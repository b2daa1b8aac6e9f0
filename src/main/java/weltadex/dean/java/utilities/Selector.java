package weltadex.dean.java.utilities;

/**
 * <p>This interface can be implemented in order to perform
 * selection criteria on collections of objects</p>
 */
public interface Selector<T> {
	/**
	 * Return true to select the item. Both containsItem methods stop at the first true.
	 */
	public boolean accept(T item);
}
