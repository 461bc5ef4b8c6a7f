package unnamed;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Only the detail field changes; the event's other fields, including doit, stay as they were.
 */
class TableEventHandler implements Listener {

    final TableBrowser browser;

    TableEventHandler(final TableBrowser table_browser) {
        browser = table_browser;
    }

    @Override
    public void handleEvent(final Event event) {
        // clear the 0x20 state bit of the event detail
        event.detail &= ~0x20;
    }
}
