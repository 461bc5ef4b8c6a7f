/*
 * Menu handler that calls the panel's saveScriptAs method, whichever stage the menu was opened on.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class SaveQueryAsListener2 extends SelectionAdapter {

    final StageMenuPopulator owner;

    SaveQueryAsListener2(StageMenuPopulator owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        owner.pipelinePanel.saveScriptAs();
    }

}
