/*
 * Focus handler for a browser field: losing focus runs the limit field through
 * TextInputParser.parseIntClamped with limitCount and 1000, and gaining focus calls
 * owner.navigateBack().
 */
package unnamed;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

class SearchFieldFocusListener extends FocusAdapter {

	final GridFsBrowser owner;
	
	SearchFieldFocusListener(GridFsBrowser owner) {
		this.owner = owner;
	}
	
	@Override
	public void focusLost(FocusEvent e) {
		TextInputParser.parseIntClamped(owner.limitField, owner.limitCount, 1000);	
	}
	
	@Override
	public void focusGained(FocusEvent arg0) {
		owner.navigateBack();
	}
}
