/*
 * Shows a help popup about overriding the language field of a text index next to languageLabel
 * when the mouse button is released on the watched widget.
 */
package unnamed;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

class LanguageHelpMouseListener extends MouseAdapter {

    final Label languageLabel;
    final IndexEditor dialog;

    LanguageHelpMouseListener(IndexEditor dialog, Label languageLabel) {
        this.dialog = dialog;
        this.languageLabel = languageLabel;
    }

    public void mouseUp(final MouseEvent e) {
        // No popup is shown when the widget's data is the string "exited".
        if ("exited".equals(e.widget.getData())) {
            return;
        }
        // The 400 by 200 popup opens near languageLabel, then is made visible and focused.
        Shell shell = PopupHelper.showPopupNear(dialog.getShell(), "To use a field with a name other than \"language\" to specify the Language for a document, you can specify a language override when creating the index.", 400, 200, languageLabel);
        shell.setVisible(true);
        shell.setFocus();
    }

}
