/*
 * Shows a popup near the help label describing TTL indexes: the time to live is given in seconds,
 * and the indexed field must be a date.
 */
package unnamed;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

class ExpireAfterHelpListener extends MouseAdapter {

	final Label helpLabel;
	final IndexEditor panel;

	ExpireAfterHelpListener( IndexEditor panel, Label helpLabel ) {
		this.panel = panel;
		this.helpLabel = helpLabel;			
	}
	
	public void mouseUp( MouseEvent e ) {
		// The popup is skipped when the clicked widget's data equals "exited".
		if( "exited".equals( e.widget.getData())) return;
	     Shell helpShell = PopupHelper.showPopupNear( 
	     		panel.getShell(), "TTL indexes are special indexes that MongoDB can use to " +
	     		"automatically remove documents from a collection after a certain amount of time.\n" +
	    		"Specify the time to live in seconds that documents should remain in the collection for.\n" +
	    		"The indexed field must be a date type.", 400, 200, helpLabel );
	    // The popup is made visible and then given focus.
	    helpShell.setVisible( true );
	    helpShell.setFocus();
	}
}
