/*
 * Answers each widget selection by calling runWithLimits on the QueryPanel it was built with.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class SelectionHandler extends SelectionAdapter {
	final QueryPanel panel;

    SelectionHandler(QueryPanel panel) {
        this.panel = panel;
    }

	@Override 
    public void widgetSelected(SelectionEvent e) {
		panel.runWithLimits();
	}	
}
