/*
 * Only the Enter key acts: it passes the limit field, the panel's limit and 1000 to
 * TextInputParser.parseIntClamped, then calls applySkipAndLimit.
 */
package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

class LimitKeyAdapter extends KeyAdapter {
	final DocumentResultsPanel panel;
	LimitKeyAdapter(DocumentResultsPanel outer) {
		panel = outer;
	}

	public void keyPressed(KeyEvent event) {
		if (event.keyCode == SWT.CR) {
			TextInputParser.parseIntClamped(panel.limitText, panel.limit, 1000);
			panel.applySkipAndLimit();
		}
	}
}
