/*
 * Three constants for the scope of documents an export covers.
 */
package unnamed;

public enum ExportScope {
    SELECTED_DOCS,
    CURRENT_QUERY,
    ENTIRE_COLLECTION
}
