/*
 * Maps a choice in the delimiter combo to csvSettings.delimiter on the export dialog, and rewrites
 * the combo text to the chosen item's label.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Combo;

class DelimiterComboListener extends SelectionAdapter {
    final Combo combo;
    final ExportDialog outer;

    DelimiterComboListener(ExportDialog exportDialog, Combo combo) {
        this.outer = exportDialog;
        this.combo = combo;
    }

    @Override
    public void widgetSelected(SelectionEvent selectionEvent) {
        // Index -1 means no item is picked, so nothing changes. Index 2 and 3 get fixed labels,
        // and DelimiterTextListener recognizes the same texts. Any other index uses its item's
        // first character, so an item ";" gives ';'.
        switch (this.combo.getSelectionIndex()) {
            case -1:
                return;
            case 2:
                this.combo.setText("TAB (\\t)");
                this.outer.csvSettings.delimiter = '\t';
                return;
            case 3:
                this.combo.setText("Space");
                this.outer.csvSettings.delimiter = ' ';
                return;
            default:
                this.combo.setText(this.combo.getItem(this.combo.getSelectionIndex()));
                this.outer.csvSettings.delimiter = this.combo.getText().charAt(0);
                return;
        }
    }
}
