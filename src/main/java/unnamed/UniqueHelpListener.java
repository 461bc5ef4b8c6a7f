/*
 * Shows a popup near the help label explaining that a unique index rejects inserts whose key
 * values already exist.
 */
package unnamed;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

class UniqueHelpListener extends MouseAdapter {

	final Label helpLabel;
	final IndexEditor panel;

	UniqueHelpListener( IndexEditor panel, Label helpLabel ) {
		this.panel = panel;
		this.helpLabel = helpLabel;			
	}

	public void mouseUp( MouseEvent e ) {
		// The popup is skipped when the clicked widget's data equals "exited".
		if( "exited".equals( e.widget.getData())) return;
	     Shell helpShell = PopupHelper.showPopupNear( 
	     		panel.getShell(), "Set this if you want to create a unique index.\n" +
	    		"A unique index will prevent the insertion of documents where the index key(s) match(es) " +
	     		"an already existing value in the collection.\n\nThe unique constraint is often combined " +
	    		"with the sparse option.", 400, 200, helpLabel );
	    // The popup is made visible and then given focus.
	    helpShell.setVisible( true );
	    helpShell.setFocus();
	}
}
