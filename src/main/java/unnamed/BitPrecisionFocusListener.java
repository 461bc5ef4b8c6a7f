/*
 * Focus listener that calls flushDatabase on its IndexEditor each time the watched control gains
 * focus; losing focus does nothing.
 */
package unnamed;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

class BitPrecisionFocusListener extends FocusAdapter {

    final IndexEditor dialog;

    BitPrecisionFocusListener(IndexEditor dialog) {
        this.dialog = dialog;
    }

    @Override
    public void focusGained(final FocusEvent e) {
        dialog.flushDatabase();
    }

}
