/*
 * Disposes the shell of the focus listener it was given, when run.
 */
package unnamed;

class PopupDisposer implements Runnable {
	final PopupFocusListener owner;

	PopupDisposer(PopupFocusListener listener) {
		owner = listener;
	}

	@Override
	public void run() {
		owner.shell.dispose();
	}
}
