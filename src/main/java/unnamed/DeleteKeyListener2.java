/*
 * Pressing the Delete key makes the editor remove its selected text field; every other key is
 * ignored.
 */
package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

class DeleteKeyListener2 extends KeyAdapter {

	final IndexEditor panel;

	DeleteKeyListener2( IndexEditor panel ) {
		this.panel = panel;			
	}
	
	@Override
	public void keyPressed( KeyEvent e ) {
		if( e.keyCode == SWT.DEL ) {
			panel.removeTextField();
		}
	}
}
