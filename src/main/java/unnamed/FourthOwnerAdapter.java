/*
 * Selection listener that shows the output of the AggregateQueryPanel's selected stage; when
 * getSelectedStage returns null, the click is ignored.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class FourthOwnerAdapter extends SelectionAdapter {
    private final AggregateQueryPanel owner;

    FourthOwnerAdapter(AggregateQueryPanel owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void widgetSelected( SelectionEvent selectionEvent) {
        StageEntry stageEntry = owner.getSelectedStage();
        if (stageEntry != null) {
            owner.showStageOutput( stageEntry);
        }
    }
}
