/*
 * Copies the view's progress value into its progress bar, only while the view is alive, its
 * counter still equals the owner's generation, and progress is positive.
 */
package unnamed;

class RestoreSelectionTask implements Runnable {

	final StatusThread owner;

	RestoreSelectionTask (StatusThread owner)
	{
		this.owner = owner;
	}

	@Override
	public void run ()
	{
		if (owner.view.isDisposed ())
			return;

		if (owner.view.statusCounter == owner.generation && owner.view.progress > 0)
			owner.view.progressBar.setSelection (owner.view.progress);
	}
}
