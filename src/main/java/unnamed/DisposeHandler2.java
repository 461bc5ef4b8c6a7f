/*
 * When the widget is disposed, tells the TableBrowser to dispose its fonts, so they are released
 * along with the widget.
 */
package unnamed;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

class DisposeHandler2 implements DisposeListener {

    final TableBrowser browser;

    DisposeHandler2(final TableBrowser table_browser) {
        browser = table_browser;
    }

    @Override
    public void widgetDisposed(final DisposeEvent evt) {
        browser.disposeFonts();
    }
}
