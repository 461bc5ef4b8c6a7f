/*
 * Copies the expiry seconds text into the index model on every edit. Unlike the checkbox listener,
 * this does not look at expireButton.
 */
package unnamed;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class IntegerTextModifyListener implements ModifyListener {

	final IndexEditor panel;
	
	IntegerTextModifyListener( IndexEditor panel ) {
		this.panel = panel;
	}
	
	@Override
	public void modifyText( ModifyEvent event ) {
		try {
			// For example, "3600" stores 3600, while "" or "12a" stores null.
			int timeToLive = Integer.parseInt( panel.expireText.getText());
               panel.indexModel.setExpireAfterSeconds( timeToLive );
          	} catch( NumberFormatException x ) {
               panel.indexModel.setExpireAfterSeconds( null );
          	}
	}
}
