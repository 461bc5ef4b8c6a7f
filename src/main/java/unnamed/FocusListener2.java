/*
 * Ties a control's focus to the GridFS browser. Losing focus passes the skip field and skip count
 * to TextInputParser.parseIntOrDefault, and gaining focus calls navigateBack.
 */
package unnamed;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

class FocusListener2 extends FocusAdapter {
    final GridFsBrowser browser;

    FocusListener2(GridFsBrowser gridFsBrowser) {
        this.browser = gridFsBrowser;
    }

    @Override
    public void focusLost(FocusEvent e) {
        TextInputParser.parseIntOrDefault(this.browser.skipField, this.browser.skipCount);
    }

    @Override
    public void focusGained(FocusEvent e) {
        this.browser.navigateBack();
    }
}
