/*
 * When a popup shell loses focus, hides it at once and schedules its disposal one second later on
 * the default display.
 */
package unnamed;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

final class PopupFocusListener extends FocusAdapter {
	final Shell shell;

	PopupFocusListener(Shell shell) {
		this.shell = shell;
	}

	@Override
	public void focusLost(FocusEvent e) {
		shell.setVisible(false);
		Display.getDefault().timerExec(1000, new PopupDisposer(this));
	}
}
