/*
 * The document-level choice for a collection copy; CopyCollectionDialog's combo maps onto five of
 * these six values.
 */
package unnamed;

public enum DocumentCopyMode {
    INSERT_WITH_NEW_ID,
    OVERWRITE_EXISTING,
    SKIP,
    ALWAYS_INSERT_WITH_NEW_ID,
    DROP_EXISTING_COLLECTION,
    ABORT
}
