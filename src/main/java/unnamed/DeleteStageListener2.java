/*
 * Menu handler that passes the owner's stage entry to the panel's confirmDeleteStage. Any
 * confirmation and removal happen there.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class DeleteStageListener2 extends SelectionAdapter {

    final StageMenuPopulator owner;

    DeleteStageListener2(StageMenuPopulator owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        owner.pipelinePanel.confirmDeleteStage(owner.stage);
    }

}
