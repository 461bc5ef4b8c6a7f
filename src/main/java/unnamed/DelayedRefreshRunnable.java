/*
 * Waits 500 ms on the thread that runs it, then, unless interrupted, posts a
 * DeferredRefreshRunnable so the owner's showProgress runs on the UI thread.
 */
package unnamed;

import org.eclipse.swt.widgets.Display;

/**
 * Runnable that shows the operation progress after a delay, unless interrupted first.
 */
class DelayedRefreshRunnable implements Runnable {

	final Display display;
	final int index;
	final boolean flag;
	final AbstractDocumentsPanel owner;

	DelayedRefreshRunnable(AbstractDocumentsPanel owner, Display display, int index, boolean flag) {
		this.owner = owner;
		this.display = display;
		this.index = index;
		this.flag = flag;
	}

	@Override
	public void run() {

		try {

			// An interrupt during the sleep ends the run without posting anything.
			Thread.sleep(500);
		} catch (InterruptedException e) {
			return;
		}

		// An interrupt that arrives after the sleep returns raises no InterruptedException, so the
		// flag is checked again.
		if (Thread.currentThread().isInterrupted())
			return;

		display.asyncExec(new DeferredRefreshRunnable(this));
	}
}
