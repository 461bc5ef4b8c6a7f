/*
 * Copies the IndexEditor's nameText into the index model's name on every change, unchanged and
 * even when empty.
 */
package unnamed;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class NameFieldModifyListener implements ModifyListener {

    final IndexEditor dialog;

    NameFieldModifyListener(IndexEditor dialog) {
        this.dialog = dialog;
    }

    @Override
    public void modifyText(final ModifyEvent e) {
        dialog.indexModel.setName(dialog.nameText.getText());
    }

}
