/*
 * Selection listener that, when the selected item's data is a StageEntry, gives focus to the
 * SearchableEditor inside the panel's selected stage tab.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ItemFocusAdapter extends SelectionAdapter {
    private final AggregateQueryPanel owner;

    ItemFocusAdapter(AggregateQueryPanel owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void widgetSelected( SelectionEvent selectionEvent) {
        if (selectionEvent.item.getData() instanceof StageEntry) {
            SearchableEditor editor = (SearchableEditor) SwtWidgetUtils.findDescendant( owner.stageFolder.getSelection().getControl(), SearchableEditor.class);
            // If no SearchableEditor is found, focus stays where it was.
            if (editor != null) {
                editor.setFocus();
            }
        }
    }
}
