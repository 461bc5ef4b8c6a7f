/*
 * When the widget it listens to is disposed, also disposes the control held by the owner's welcome
 * tab, if that tab still has one.
 */
package unnamed;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

class ControlDisposeListener implements DisposeListener {
	ControlDisposeListener(MainWindow owner) {
		this.owner = owner;
	}

	@Override
	public void widgetDisposed(DisposeEvent event) {
        if (owner.welcomeTab.getControl() != null)
            owner.welcomeTab.getControl().dispose();
	}

	final MainWindow owner;
}
