/*
 * How a copy treats a target collection whose name already exists.
 */
package unnamed;

public enum CollectionCopyMode {
    APPEND,
    TRUNCATE,
    CREATE_NEW_TARGET
}
