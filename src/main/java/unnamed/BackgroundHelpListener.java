/*
 * Shows a popup near the help label explaining the background build option, trading a longer build
 * and an initially larger index for reads and writes that keep running during the build.
 */
package unnamed;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

class BackgroundHelpListener extends MouseAdapter {

	final Label helpLabel;
	final IndexEditor panel;

	BackgroundHelpListener( IndexEditor panel, Label helpLabel ) {
		this.panel = panel;
		this.helpLabel = helpLabel;			
	}

	public void mouseUp( MouseEvent e ) {
		// Nothing is shown when the clicked widget carries the data value "exited"; any other
		// value, including null, lets the popup open.
		if( "exited".equals( e.widget.getData())) return;
	     // The popup is 400 by 200 and is placed next to helpLabel, with the editor's shell as its
	     // parent.
	     Shell helpShell = PopupHelper.showPopupNear( 
	     		panel.getShell(), "Set this if you want to create the index in the background.\n"  +
 		     		"By default, MongoDB builds indexes in the foreground, which prevents all read and write operations " +
		     		"to the database while the index builds. Background index construction allows read and write operations " +
		     		"to continue while building the index.\n\nBackground index builds take longer to complete and result in " +
		     		"an index that is initially larger, or less compact, than an index built in the foreground. Over time, " +
		     		"the compactness of indexes built in the background will approach foreground-built indexes.", 400, 200, helpLabel );
	    // The popup must be made visible and then focused, in this order, before the user can see
	    // it or interact with it.
	    helpShell.setVisible( true );
	    helpShell.setFocus();
	}
}
