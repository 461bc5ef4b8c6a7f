/*
 * Parses text typed into the delimiter combo into csvSettings.delimiter, checking in order: empty
 * text, the tab spellings, the word space, then a single character.
 */
package unnamed;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Combo;

class DelimiterTextListener implements ModifyListener {
    final Combo combo;
    final ExportDialog outer;

    DelimiterTextListener(ExportDialog exportDialog, Combo combo) {
        this.outer = exportDialog;
        this.combo = combo;
    }

    @Override
    public void modifyText(ModifyEvent modifyEvent) {
        // Empty text falls back to a comma.
        if (this.combo.getText().length() == 0) {
            this.outer.csvSettings.delimiter = ',';
            return;
        }
        // Both the combo's tab label and the two-character sequence backslash-t mean a tab.
        if (this.combo.getText().trim().equals("TAB (\\t)") || this.combo.getText().trim().equals("\\t")) {
            this.outer.csvSettings.delimiter = '\t';
            return;
        }
        if (this.combo.getText().trim().toLowerCase().equals("space")) {
            this.outer.csvSettings.delimiter = ' ';
            return;
        }
        // If TextUtils.removeWhitespace leaves the text empty, the first raw character is kept;
        // otherwise the first character after trim wins, so " ; " gives ';'.
        this.outer.csvSettings.delimiter = TextUtils.removeWhitespace(this.combo.getText()).isEmpty()
                ? this.combo.getText().charAt(0)
                : this.combo.getText().trim().charAt(0);
    }
}
