/*
 * Copies the IndexEditor's lowerBoundText into the index model's min on every change. The value is
 * an Integer when the text parses, the raw text when it does not, and null when the field is
 * empty.
 */
package unnamed;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class IntegerFieldModifyListener implements ModifyListener {

    final IndexEditor dialog;

    IntegerFieldModifyListener(IndexEditor dialog) {
        this.dialog = dialog;
    }

    @Override
    public void modifyText(final ModifyEvent e) {
        if (!dialog.lowerBoundText.getText().isEmpty()) {
            try {
                dialog.indexModel.setMin(Integer.valueOf(Integer.parseInt(dialog.lowerBoundText.getText())));
            } catch (NumberFormatException e1) {
                // For example, "-180" becomes Integer -180, while "abc" or "1e3" is kept as text.
                dialog.indexModel.setMin(dialog.lowerBoundText.getText());
            }
        } else {
            dialog.indexModel.setMin(null);
        }
    }

}
