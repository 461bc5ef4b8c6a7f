/*
 * Menu handler that only calls saveScript on the owner's pipeline panel and ignores the event.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class SaveQueryListener2 extends SelectionAdapter {

    final StageMenuPopulator owner;

    SaveQueryListener2(StageMenuPopulator owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        owner.pipelinePanel.saveScript();
    }

}
