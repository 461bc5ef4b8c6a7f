/*
 * Shows a popup near the help label about choosing the 2dsphere index version.
 */
package unnamed;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

class Sphere2dVersionHelpListener extends MouseAdapter {

	final Label helpLabel;
	final IndexEditor panel;

	Sphere2dVersionHelpListener( IndexEditor panel, Label helpLabel ) {
		this.panel = panel;
		this.helpLabel = helpLabel;			
	}

	public void mouseUp( MouseEvent e ) {
		// The popup is skipped when the clicked widget's data equals "exited".
		if( "exited".equals( e.widget.getData())) return;
	     Shell helpShell = PopupHelper.showPopupNear( 
	     		panel.getShell(), "Choose the version of the 2dsphere index. MongoDB 2.6 introduced " +
	     		"version 2 of 2dsphere indexes. Version 2 is the default version of 2dsphere indexes " +
	     		"created in MongoDB 2.6.", 400, 200, helpLabel );
	    // The popup is made visible and then given focus.
	    helpShell.setVisible( true );
	    helpShell.setFocus();
	}
}
