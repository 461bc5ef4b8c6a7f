package unnamed;

import java.util.function.Function;

import org.eclipse.jface.dialogs.MessageDialog;

class UpdateCallback implements Function<String, Void> {

    final AbstractDocumentsPanel panel;

    UpdateCallback(final AbstractDocumentsPanel abstractDocumentsPanel) {
        panel = abstractDocumentsPanel;
    }

    public Void showResult(final String result) {
        // The result can arrive after the panel is disposed, when using its shell would throw.
        if (panel.isDisposed()) {
            return null;
        }
        // Status and data are refreshed before the blocking dialog opens.
        panel.resetStatus();
        panel.refresh();
        MessageDialog.openInformation(panel.getShell(), "Update Documents", result);
        return null;
    }

    @Override
    public Void apply(final String result) {
        return showResult(result);
    }
}
