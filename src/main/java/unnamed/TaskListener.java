/*
 * Callbacks that receive the SortRow concerned when a task is added or removed.
 */
package unnamed;

public interface TaskListener
{
	void onAdded(SortRow task);

	void onRemoved(SortRow task);
}
