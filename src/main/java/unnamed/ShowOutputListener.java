/*
 * Menu handler that passes the owner's stage entry to showStageOutput on the pipeline panel.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ShowOutputListener extends SelectionAdapter {

    final StageMenuPopulator owner;

    ShowOutputListener(StageMenuPopulator owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        owner.pipelinePanel.showStageOutput(owner.stage);
    }

}
