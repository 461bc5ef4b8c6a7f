/*
 * Enumerates four actions: creating a copy, overwriting, skipping and breaking off.
 */
package unnamed;

public enum ImportConflictAction {
	CREATE_COPY, OVERWRITE, SKIP, BREAK;
}
