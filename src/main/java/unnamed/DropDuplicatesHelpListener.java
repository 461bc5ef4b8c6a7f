/*
 * Shows a popup near the help label warning that dropping duplicates builds a unique index by
 * deleting documents with duplicate values.
 */
package unnamed;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

class DropDuplicatesHelpListener extends MouseAdapter {

	final Label helpLabel;
	final IndexEditor panel;

	DropDuplicatesHelpListener( IndexEditor panel, Label helpLabel ) {
		this.panel = panel;
		this.helpLabel = helpLabel;			
	}
	
	public void mouseUp( MouseEvent e ) {
		// The popup is skipped when the clicked widget's data equals "exited".
		if( "exited".equals( e.widget.getData())) return;
	     Shell helpShell = PopupHelper.showPopupNear( panel.getShell(), 
	    		"Set this if you want to force MongoDB to create a unique index by deleting documents with duplicate " +
	    		"values when building the index.\n\nWARNING\nSetting this option may delete data from your database. " +
	    		"Use with extreme caution.", 400, 200, helpLabel );
	    // The popup is made visible and then given focus.
	    helpShell.setVisible( true );
	    helpShell.setFocus();
	}
}
