/*
 * Starts an index build when the create button is pressed. When the button reads "Re-create
 * Index", the build is marked as a rebuild and the user must confirm it first. The editor's
 * controls are then disabled, a status message and progress are shown, and the connection's
 * createIndex runs with callbacks that report success or failure back to the editor.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class CreateIndexSelectionListener extends SelectionAdapter {
    final IndexEditor owner;

    CreateIndexSelectionListener(IndexEditor ref) {
        owner = ref;
    }

    public void widgetSelected(SelectionEvent e) {
        boolean isRecreate = false;

        // The mode is chosen by the button caption, so any change to that text must be matched
        // here, or re-creation is never detected.
        if (owner.createButton.getText().equals("Re-create Index")) {
            isRecreate = true;

            if (!owner.confirmRecreate()) {
                return;
            }
        }

        owner.setControlsEnabled(false);
        owner.statusLabel.setText("Building index... (You may close this tab at any time. The job will continue on the server.)");
        owner.showProgress();

        owner.database.connection.createIndex(owner.indexInfo, owner.databaseName,
                owner.collectionName, owner.indexModel, isRecreate, owner.indexName,
                new BuildIndexSuccessCallback(this), new BuildIndexErrorCallback(this));
    }
}
