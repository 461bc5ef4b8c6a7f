/*
 * Refreshes the owner's menu state every time the listened control gains focus.
 */
package unnamed;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

class FocusGainedListener extends FocusAdapter {
	FocusGainedListener(MainWindow owner) {
		this.owner = owner;
	}

	public void focusGained(FocusEvent fe) {
		owner.updateMenuState();
	}

	final MainWindow owner;
}
