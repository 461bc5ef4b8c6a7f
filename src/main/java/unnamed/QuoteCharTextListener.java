/*
 * Sets csvSettings.quoteChar from the quote text field. Empty text restores a double quote;
 * otherwise the first character is kept as typed, and since nothing is trimmed, " x" gives a
 * space.
 */
package unnamed;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Text;

class QuoteCharTextListener implements ModifyListener {
    final Text text;
    final ExportDialog outer;

    QuoteCharTextListener(ExportDialog exportDialog, Text text) {
        this.outer = exportDialog;
        this.text = text;
    }

    @Override
    public void modifyText(ModifyEvent modifyEvent) {
        if (this.text.getText().length() == 0) {
            this.outer.csvSettings.quoteChar = '\"';
        } else {
            this.outer.csvSettings.quoteChar = this.text.getText().charAt(0);
        }
    }
}
