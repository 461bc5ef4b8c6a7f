/*
 * Tags which fields of a WorkbenchResult hold data after command text runs.
 */
package unnamed;

public enum WorkbenchPart {
    PROCESS_TEXT, LIVE_COLLECTION, STATIC_COLLECTION, STATIC_ARRAY, OTHER_VALUE
}
