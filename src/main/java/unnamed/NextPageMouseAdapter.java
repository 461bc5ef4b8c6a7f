/*
 * On mouse release, calls onShow, then stops if the next-page label's data is "exited". Otherwise
 * it loads a page sized from the limit field, starting at skip 0.
 */
package unnamed;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

class NextPageMouseAdapter extends MouseAdapter {
	final DocumentResultsPanel panel;
	NextPageMouseAdapter(DocumentResultsPanel outer) {
		panel = outer;
	}

	@Override
	public void mouseUp(MouseEvent arg0) {
		panel.onShow();
		if ("exited".equals(panel.nextPageButton.getData())) {
			return;
		}
		int pageSize = TextInputParser.parseIntOrDefault(panel.limitText, panel.limit);
		panel.loadPage(0, pageSize);	
	}
}
