/*
 * Menu handler that inserts a new stage just after the owner's stage. It then selects the folder
 * tab at that stage's number plus one.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class AddStageAfterListener2 extends SelectionAdapter {

    final StageMenuPopulator owner;

    AddStageAfterListener2(StageMenuPopulator owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        owner.pipelinePanel.insertStage(owner.stage.stageNum + 1);
        owner.pipelinePanel.stageFolder.setSelection(owner.stage.stageNum + 1);
    }

}
