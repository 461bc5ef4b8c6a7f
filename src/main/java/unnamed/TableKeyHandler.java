/*
 * Forwards every key press on the table to the browser's handleKey, so all key logic stays there.
 */
package unnamed;

import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

class TableKeyHandler extends KeyAdapter {

    final TableBrowser browser;

    TableKeyHandler(final TableBrowser table_browser) {
        browser = table_browser;
    }

    @Override
    public void keyPressed(final KeyEvent event) {
        browser.handleKey(event);
    }
}
