/*
 * Callbacks a projection row uses to report removal, text edits and include/exclude changes to its
 * owner.
 */
package unnamed;

public interface ProjectionRowListener {

	void onRowRemoved(ProjectionRow row);

	void onTextChanged(ProjectionRow row);

	void onIncludeChanged(ProjectionRow row, boolean included, boolean canBeIncluded);
}
