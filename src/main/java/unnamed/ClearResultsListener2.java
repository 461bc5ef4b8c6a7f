/*
 * Menu handler that clears the pipeline panel's results by calling clearResults, whichever stage
 * the menu was opened on.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ClearResultsListener2 extends SelectionAdapter {

    final StageMenuPopulator owner;

    ClearResultsListener2(StageMenuPopulator owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        owner.pipelinePanel.clearResults();
    }

}
