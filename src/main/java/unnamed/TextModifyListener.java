/*
 * Copies the language-override text into the index model on every modification, so the model
 * always holds the field's current text.
 */
package unnamed;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class TextModifyListener implements ModifyListener {
    final IndexEditor owner;

    TextModifyListener(IndexEditor ref) {
        owner = ref;
    }

    public void modifyText(ModifyEvent e) {
        owner.indexModel.setLanguageOverride(owner.languageOverrideText.getText());
    }
}
