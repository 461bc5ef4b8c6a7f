/*
 * Copies the IndexEditor's upperBoundText into the index model's max on every change. The value is
 * an Integer when the text parses, the raw text when it does not, and null when the field is
 * empty.
 */
package unnamed;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class UpperBoundModifyListener implements ModifyListener {

    final IndexEditor dialog;

    UpperBoundModifyListener(IndexEditor dialog) {
        this.dialog = dialog;
    }

    @Override
    public void modifyText(final ModifyEvent e) {
        if (!dialog.upperBoundText.getText().isEmpty()) {
            try {
                dialog.indexModel.setMax(Integer.valueOf(Integer.parseInt(dialog.upperBoundText.getText())));
            } catch (NumberFormatException e1) {
                // For example, "180" becomes Integer 180, while "180.5" fails to parse and is kept
                // as text.
                dialog.indexModel.setMax(dialog.upperBoundText.getText());
            }
        } else {
            dialog.indexModel.setMax(null);
        }
    }

}
