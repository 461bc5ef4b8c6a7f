/*
 * Selection handler that advances the skip field by the current limit and then calls
 * clearSelection() on the browser.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class SumSelectionListener extends SelectionAdapter {

	final GridFsBrowser owner;
	
	SumSelectionListener(GridFsBrowser owner) {
		this.owner = owner;
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		owner.navigateBack();
		int skip = TextInputParser.parseIntOrDefault(owner.skipField, owner.skipCount);
		int limit = TextInputParser.parseIntOrDefault(owner.limitField, owner.limitCount);
		// For example, skip 100 with limit 50 gives 150.
		int range = skip + limit;
		// keep the offset positive when the sum overflows
		if (range < 0) {
			// For example, skip 2147483000 plus limit 1000 wraps negative, so range becomes
			// 2147483647 - 1000 = 2147482647.
			range = Integer.MAX_VALUE - limit;
		}
		owner.skipField.setText(String.valueOf(range));
		owner.clearSelection();
	}
}
