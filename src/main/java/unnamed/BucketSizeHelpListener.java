/*
 * Shows a popup near the help label explaining that a geoHaystack index needs bucketSize and how
 * that value sets the index's grouping granularity.
 */
package unnamed;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

class BucketSizeHelpListener extends MouseAdapter {

	final Label helpLabel;
	final IndexEditor panel;

	BucketSizeHelpListener( IndexEditor panel, Label helpLabel ) {
		this.panel = panel;
		this.helpLabel = helpLabel;			
	}

	public void mouseUp( MouseEvent e ) {
		// The popup stays closed when the clicked widget's data equals "exited".
		if( "exited".equals( e.widget.getData())) return;
	     Shell helpShell = PopupHelper.showPopupNear( 
	     		panel.getShell(), "You must specify the bucketSize option when creating a geoHaystack index. " +
	     		"A bucketSize of 5 creates an index that groups location values that are within 5 units from a " +
	     		"specified longitude and latitude. The bucketSize determines the granularity of the index.", 
	     		400, 200, helpLabel );
	    // The popup is made visible and then given focus.
	    helpShell.setVisible( true );
	    helpShell.setFocus();
	}
}
