/*
 * Selection listener that calls viewSelectedFile on the GridFsBrowser, the same action as F3 and
 * double-click.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class OpenActionListener extends SelectionAdapter {

    final GridFsBrowser view;

    OpenActionListener(GridFsBrowser view) {
        this.view = view;
    }

    public void widgetSelected(SelectionEvent e) {
        view.viewSelectedFile();
    }

}
