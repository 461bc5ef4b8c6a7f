/*
 * Menu handler that moves the owner's stage down and then selects its tab. The selection reads
 * stageNum after the move.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class MoveStageDownListener2 extends SelectionAdapter {

    final StageMenuPopulator owner;

    MoveStageDownListener2(StageMenuPopulator owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        // The order matters: stageNum is read after moveStageDown runs, so the selection follows
        // whatever number the move leaves.
        owner.pipelinePanel.moveStageDown(owner.stage);
        owner.pipelinePanel.stageFolder.setSelection(owner.stage.stageNum);
    }

}
