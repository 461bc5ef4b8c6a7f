/*
 * Menu handler that appends a stage to the pipeline panel. It then selects the folder tab at the
 * index that addStageAtEnd returns.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class AddStageListener extends SelectionAdapter {

    final StageMenuPopulator owner;

    AddStageListener(StageMenuPopulator owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        int index = owner.pipelinePanel.addStageAtEnd();
        owner.pipelinePanel.stageFolder.setSelection(index);
    }

}
