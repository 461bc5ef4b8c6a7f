/*
 * Menu handler that passes the owner's stage entry to showStageInput on the pipeline panel.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ShowInputListener extends SelectionAdapter {

    final StageMenuPopulator owner;

    ShowInputListener(StageMenuPopulator owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        owner.pipelinePanel.showStageInput(owner.stage);
    }

}
