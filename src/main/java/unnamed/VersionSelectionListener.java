/*
 * Maps the 2dsphere version combo to the index model.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class VersionSelectionListener extends SelectionAdapter {	
	
	final IndexEditor panel;

	VersionSelectionListener( IndexEditor panel ) {
		this.panel = panel;			
	}
	
	public void widgetSelected( SelectionEvent e ) {
     	int selection = panel.indexVersionCombo.getSelectionIndex();
     	// Index 1 stores version 1 and index 2 stores version 2; index 0, no selection (-1) or any
     	// later entry clears the version to null.
     	if( selection == 1 ) {
      		panel.indexModel.set2dsphereIndexVersion( 1 );
     	} else if( selection == 2 ) {
      		panel.indexModel.set2dsphereIndexVersion( 2 );
     	} else {
      		panel.indexModel.set2dsphereIndexVersion( null );
     	}
	}
}
