/*
 * Mouse handler that calls owner.cancelOperation() on any button press, whichever button or
 * position.
 */
package unnamed;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

class MouseDownListener extends MouseAdapter {
	
	final GridFsBrowser owner;
	
	MouseDownListener(GridFsBrowser owner) {
		this.owner = owner;
	}
	
	@Override
	public void mouseDown(MouseEvent e) {
		owner.cancelOperation();
	}
}
