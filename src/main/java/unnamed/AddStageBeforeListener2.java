/*
 * Menu handler that inserts a new stage at the owner's stage number. For stage 3 it inserts at 3
 * and then selects folder tab 2.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class AddStageBeforeListener2 extends SelectionAdapter {

    final StageMenuPopulator owner;

    AddStageBeforeListener2(StageMenuPopulator owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        owner.pipelinePanel.insertStage(owner.stage.stageNum);
        owner.pipelinePanel.stageFolder.setSelection(owner.stage.stageNum - 1);
    }

}
