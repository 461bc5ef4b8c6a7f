/*
 * When the watched control gains focus, calls navigateBack on the GridFS browser; losing focus
 * keeps the adapter's empty default.
 */
package unnamed;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

class FocusGainListener extends FocusAdapter {
    final GridFsBrowser browser;

    FocusGainListener(GridFsBrowser gridFsBrowser) {
        this.browser = gridFsBrowser;
    }

    @Override
    public void focusGained(FocusEvent e) {
        this.browser.navigateBack();
    }
}
