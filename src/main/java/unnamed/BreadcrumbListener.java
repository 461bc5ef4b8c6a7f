/*
 * Callback held by a breadcrumb bar, given an index and a segment name when an item changes.
 */
package unnamed;

public interface BreadcrumbListener {
	void onItemChange(int oldIndex, String name);
}
