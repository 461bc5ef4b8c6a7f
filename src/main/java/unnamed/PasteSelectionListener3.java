package unnamed;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;

/**
 * Replaces the text in an ImportLicenseDialog with the current clipboard text when selected. If
 * the clipboard holds no text, it shows an information message instead.
 */
class PasteSelectionListener3 extends SelectionAdapter {
    final Composite parent;
    final ImportLicenseDialog textHolder;

    PasteSelectionListener3(ImportLicenseDialog dialog, Composite container) {
        textHolder = dialog;
        parent = container;
    }

    public void widgetSelected(SelectionEvent e) {
        final Clipboard clipboard = new Clipboard(parent.getDisplay());
        // The clipboard is disposed right after reading, before any dialog opens, so it is
        // released on both paths.
        String contents = (String) clipboard.getContents(TextTransfer.getInstance());
        clipboard.dispose();

        if (null == contents) {
            MessageDialog.openInformation(parent.getShell(), "Information", "The clipboard doesn't contain any text.");
        } else {
            textHolder.text.setText(contents);
        }
    }
}
