/*
 * Menu handler that moves the owner's stage up and then selects the folder tab at the stage number
 * read after the move.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class MoveStageUpListener extends SelectionAdapter {

    final StageMenuPopulator owner;

    MoveStageUpListener(StageMenuPopulator owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        owner.pipelinePanel.moveStageUp(owner.stage);
        owner.pipelinePanel.stageFolder.setSelection(owner.stage.stageNum);
    }

}
