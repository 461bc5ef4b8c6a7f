/*
 * Finishes loading index details. With an empty message it calls the callback with the definition
 * that IndexInfoLoader filled; otherwise it shows an error dialog with message appended to a fixed
 * text.
 */
package unnamed;

import java.util.function.Function;

import org.eclipse.jface.dialogs.MessageDialog;

class IndexInfoDialogTask extends TaskCallback {

    final Function callback;
    final IndexDefinition definition;
    final DatabaseExplorer owner;

    IndexInfoDialogTask(DatabaseExplorer owner, Function function, IndexDefinition definition ) {
        this.owner = owner;
        callback = function;
        this.definition = definition;
    }

    @Override
    public void run() {
        if ( message.isEmpty() ) {
            callback.apply(definition);
        } else {
            MessageDialog.openError(
                    owner.view.getShell(),
                    "Obtain Index Information",
                    "Could not obtain index information:\n" + message
            );
        }
    }
}
