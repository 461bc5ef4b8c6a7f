/*
 * Calls clearSelection on the GridFsBrowser when Enter or keypad Enter is pressed in the watched
 * control; other keys are ignored.
 */
package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

class EnterKeyListener2 extends KeyAdapter {

	final GridFsBrowser dialog;

	EnterKeyListener2 (GridFsBrowser dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void keyPressed (KeyEvent ke)
	{
		if (ke.keyCode == SWT.CR || ke.keyCode == SWT.KEYPAD_CR)
			dialog.clearSelection ();
	}
}
