/*
 * Removes the all-text-fields marker from the shared field definitions, opens a chooser over the
 * remaining fields, then puts the marker back whatever the dialog returned. Only when the dialog
 * returns 0 does each chosen field path get a weight.
 */
package unnamed;

import java.util.List;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class AllTextFieldsIndexListener extends SelectionAdapter {

	final IndexEditor panel;
	
	AllTextFieldsIndexListener( IndexEditor panel ) {
		this.panel = panel;
	}
		
	public void widgetSelected( SelectionEvent event ) {
		panel.fieldDefs.removeField( "$** (all text fields)" );
        FieldChooserDialog dialog = new WeightedFieldsDialog( panel.getShell(), panel.fieldDefs );
        int result = dialog.open();
        panel.fieldDefs.addField( new BsonNode( "$** (all text fields)", 
        		BsonType.ALL_TEXT_FIELDS ));
        if( result == 0 ) {
        	for( BsonNode field : (List<BsonNode>) dialog.getSelectedFields() ) {
        		String path = field.getPath();
	        	// A path that already has a weight is skipped, so its existing weight is not
	        	// reset.
	        	if( !panel.indexModel.hasWeight( path )) {
	        		panel.indexModel.setWeight( path );
	        	}
        	}
        }
      	// This runs even when the dialog was cancelled.
      	panel.refreshWeights();
	}
}
