/*
 * Selection listener that shows the input of the AggregateQueryPanel's selected stage, and does
 * nothing when getSelectedStage returns null.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ThirdOwnerAdapter extends SelectionAdapter {
    private final AggregateQueryPanel owner;

    ThirdOwnerAdapter(AggregateQueryPanel owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void widgetSelected( SelectionEvent selectionEvent) {
        StageEntry stageEntry = owner.getSelectedStage();
        if (stageEntry != null) {
            owner.showStageInput( stageEntry);
        }
    }
}
