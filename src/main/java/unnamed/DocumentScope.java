/*
 * Scopes a removal query can be prefilled from in RemoveDocumentsDialog.
 */
package unnamed;

public enum DocumentScope {SEARCH_QUERY, ALL, SELECTION}
