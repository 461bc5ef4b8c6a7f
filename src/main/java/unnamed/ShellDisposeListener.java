/*
 * Releases the dialog's labelFont when the watched widget is disposed, after checking that the
 * font is neither null nor already disposed.
 */
package unnamed;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

class ShellDisposeListener implements
		DisposeListener {
	final NonCommercialLicenseDialog owner;

	ShellDisposeListener(final NonCommercialLicenseDialog owner) {
		this.owner = owner;
	}

	@Override
	public void widgetDisposed(final DisposeEvent e) {
		if (this.owner.labelFont != null
				&& !this.owner.labelFont.isDisposed()) {
			this.owner.labelFont.dispose();
		}
	}
}
