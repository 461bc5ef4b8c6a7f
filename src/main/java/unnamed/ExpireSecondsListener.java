/*
 * Copies the expiry checkbox and seconds text into the index model when the checkbox is toggled.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ExpireSecondsListener extends SelectionAdapter {			

	final IndexEditor panel;

	ExpireSecondsListener( IndexEditor panel ) {
		this.panel = panel;			
	}
	
	public void widgetSelected( SelectionEvent e ) {
		// When the box is unchecked, any text is ignored and the expiry is cleared.
		if( panel.expireButton.getSelection()) {
			try {
         			int timeToLive = Integer.parseInt( panel.expireText.getText());
       			panel.indexModel.setExpireAfterSeconds( timeToLive );
         		} catch( NumberFormatException x ) {					
       			panel.indexModel.setExpireAfterSeconds( null );
     			}
		} else {
     			panel.indexModel.setExpireAfterSeconds( null );
         	}
	}
}
