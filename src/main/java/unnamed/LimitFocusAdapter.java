/*
 * When the limit field loses focus, calls the panel's onShow, then hands the field, the panel's
 * limit and 1000 to TextInputParser.parseIntClamped.
 */
package unnamed;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

class LimitFocusAdapter extends FocusAdapter {
	final DocumentResultsPanel panel;
	LimitFocusAdapter(DocumentResultsPanel outer) {
		panel = outer;
	}

	@Override
	public void focusLost(FocusEvent arg0) {
		panel.onShow();
		TextInputParser.parseIntClamped(panel.limitText, panel.limit, 1000);
	}
}
