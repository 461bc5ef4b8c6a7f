/*
 * Moves the selected weights-table field in the index model with a fixed argument of 1024, then
 * refreshes the weights view.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.TableItem;

class RemoveSelectedItemListener extends SelectionAdapter {

	final IndexEditor panel;
	
	RemoveSelectedItemListener( IndexEditor panel ) {
		this.panel = panel;		
	}
	
	public void widgetSelected( SelectionEvent e ) {
   		TableItem[] selection = panel.weightsTable.getSelection();
   		// Does nothing when no row is selected.
   		if( selection == null || selection.length == 0 ) return;
   		// Only the first selected row is used, even when several rows are selected.
   		BsonNode field = (BsonNode) selection[0].getData();
   		panel.indexModel.moveWeight(  field, 1024 );
   		panel.refreshWeights();
	}
}
