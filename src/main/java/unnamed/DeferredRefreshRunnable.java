/*
 * Second stage of DelayedRefreshRunnable, posted through Display.asyncExec so that the owner's
 * showProgress runs on the UI thread with the parent's index and flag.
 */
package unnamed;

/**
 * Inner {@link DelayedRefreshRunnable} delegate class
 */
class DeferredRefreshRunnable implements Runnable {

	final DelayedRefreshRunnable parent;

	DeferredRefreshRunnable(final DelayedRefreshRunnable parent) {
		this.parent = parent;
	}

	@Override
	public void run() {

		parent.owner.showProgress(parent.index, parent.flag);
	}

}
