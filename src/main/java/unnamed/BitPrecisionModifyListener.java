/*
 * Copies the IndexEditor's bitPrecisionText into the index model's bits on every text change. The
 * value is an Integer when the text parses, the raw text when it does not, and null when the field
 * is empty.
 */
package unnamed;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class BitPrecisionModifyListener implements ModifyListener {

    final IndexEditor dialog;

    BitPrecisionModifyListener(IndexEditor dialog) {
        this.dialog = dialog;
    }

    @Override
    public void modifyText(final ModifyEvent e) {
        if (!dialog.bitPrecisionText.getText().isEmpty()) {
            try {
                dialog.indexModel.setBits(Integer.valueOf(Integer.parseInt(dialog.bitPrecisionText.getText())));
            } catch (NumberFormatException e1) {
                dialog.indexModel.setBits(dialog.bitPrecisionText.getText());
            }
        } else {
            dialog.indexModel.setBits(null);
        }
    }

}
