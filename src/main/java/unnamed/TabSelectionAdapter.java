/*
 * Moves index data between the IndexEditor's model and its JSON tab when tabs switch.
 * owner.fieldsTab holds the previously chosen tab. Entering the JSON tab calls
 * loadIndexDefinition, and leaving it validates the JSON back into the model.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.TabItem;

class TabSelectionAdapter extends SelectionAdapter {
    private final IndexEditor owner;

    TabSelectionAdapter(IndexEditor owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void widgetSelected( SelectionEvent selectionEvent) {
        TabItem[] sel = owner.tabFolder.getSelection();
        if (sel == null || sel.length == 0) {
            return;
        }

        if (sel[0] == owner.jsonTab && owner.fieldsTab != owner.jsonTab) {
            owner.loadIndexDefinition();
            owner.revertButton.setVisible( true);
            owner.validateButton.setVisible( true);
        }
        else {
            // On leaving the JSON tab, a null keys or options part from validateJson sends the
            // user back there, focused on that text, without updating fieldsTab.
            if (owner.fieldsTab == owner.jsonTab) {
                Tuple<DocumentNode, DocumentNode> c = owner.validateJson();
                if (c.first == null) {
                    owner.tabFolder.setSelection( owner.jsonTab);
                    owner.fieldsJsonText.setFocus();
                    owner.revertButton.setVisible( true);
                    owner.validateButton.setVisible( true);
                    return;
                }
                else if (c.second == null) {
                    owner.tabFolder.setSelection( owner.jsonTab);
                    owner.optionsJsonText.setFocus();
                    owner.revertButton.setVisible( true);
                    owner.validateButton.setVisible( true);
                    return;
                }
                // Both parts parsed, so they replace the model's keys and options.
                owner.indexModel.setKeys( c.first);
                owner.indexModel.setOptions( c.second);
                owner.updateControls();
            }
            owner.revertButton.setVisible( false);
            owner.validateButton.setVisible( false);
        }

        // The next tab switch compares against this value.
        owner.fieldsTab = sel[0];
    }
}
