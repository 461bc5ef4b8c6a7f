/*
 * Three search scopes, in order: current document, result set, all documents.
 */
package unnamed;

public enum SearchScope {
	CURRENT_DOCUMENT,
	RESULT_SET,
	ALL_DOCUMENTS;
}
