/*
 * Picks which preset the update dialog's query combo selects first.
 */
package unnamed;

public enum SearchScope2 {
	SEARCH_QUERY, ALL, SELECTION;
}
