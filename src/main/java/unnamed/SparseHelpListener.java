/*
 * Shows a popup near the help label explaining that a sparse index leaves out documents that lack
 * the indexed field.
 */
package unnamed;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

class SparseHelpListener extends MouseAdapter {

	final Label helpLabel;
	final IndexEditor panel;

	SparseHelpListener( IndexEditor panel, Label helpLabel ) {
		this.panel = panel;
		this.helpLabel = helpLabel;			
	}

	public void mouseUp( MouseEvent e ) {
		// The popup is skipped when the clicked widget's data equals "exited".
		if( "exited".equals( e.widget.getData())) return;
	     Shell helpShell = PopupHelper.showPopupNear( 
	     		panel.getShell(), "Set this if you want to create a sparse index.\n" +
	     		"Sparse indexes omit references to documents that do not include the indexed field.\n" +
	     		"For fields that are only present in some documents, sparse indexes may provide significant space savings.",
	     		400, 200, helpLabel );
	    // The popup is made visible and then given focus.
	    helpShell.setVisible( true );
	    helpShell.setFocus();
	}
}
