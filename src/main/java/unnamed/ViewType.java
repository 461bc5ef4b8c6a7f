package unnamed;

/**
 * <p>
 * An enumeration class for the various types of views.
 * </p>
 */
public enum ViewType {

	/**
	 * Tree view
	 */
	TREE, 
	
	/**
	 * Table view
	 */
	TABLE, 
	
	/**
	 * JSON output
	 */
	JSON
	
}
