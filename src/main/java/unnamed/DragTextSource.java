/*
 * Supplies drag data for the fields table: a fixed marker prefix followed by the selected row
 * index. For example, row 2 gives the prefix plus "2".
 */
package unnamed;

import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.TextTransfer;

class DragTextSource extends DragSourceAdapter {
	
	final IndexEditor panel;
	
	DragTextSource( IndexEditor panel ) {
		this.panel = panel;
	}
	
	public void dragSetData( DragSourceEvent event ) { 
        // getSelectionIndex gives -1 when no row is selected, so the payload then ends in "-1".
        String item = String.valueOf( panel.fieldsTable.getSelectionIndex());
        // Data is set only for a text transfer type; any other type gets no data.
        if( TextTransfer.getInstance().isSupportedType( event.dataType )) {
          event.data = "$3T_shuffle$" + item;
        }
   }  
}
