/*
 * Copies the bucket size text into the index model on every edit.
 */
package unnamed;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class TextValueModifyListener implements ModifyListener {

	final IndexEditor panel;
	
	TextValueModifyListener( IndexEditor panel ) {
		this.panel = panel;
	}
	
	@Override
	public void modifyText( ModifyEvent event ) {
	 	// Empty text clears the bucket size to null.
	 	if( !panel.bucketSizeText.getText().isEmpty()) {
		  	try {
				int bucketSize = Integer.parseInt( panel.bucketSizeText.getText());
		      	panel.indexModel.setBucketSize( bucketSize );
		   	} catch( NumberFormatException x ) {
		   		panel.indexModel.setBucketSize( panel.bucketSizeText.getText());
		   	}
		} else {
		  	panel.indexModel.setBucketSize( null );
		}
	}
}
