/*
 * Double-clicking the field tree calls okPressed directly, so the typed name and tree selection
 * are collected and the chooser closes.
 */
package unnamed;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

class FieldDoubleClickListener extends MouseAdapter {
	final FieldChooserDialog owner;

	FieldDoubleClickListener(FieldChooserDialog owner) {
		this.owner = owner;
	}

	public void mouseDoubleClick(MouseEvent e) {
		owner.okPressed();
	}
}
