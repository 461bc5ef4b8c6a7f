/*
 * Menu handler that calls the panel's openScript method; the stage the menu was opened on plays no
 * part.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class OpenQueryListener2 extends SelectionAdapter {

    final StageMenuPopulator owner;

    OpenQueryListener2(StageMenuPopulator owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        owner.pipelinePanel.openScript();
    }

}
