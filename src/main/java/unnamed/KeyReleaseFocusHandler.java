/*
 * On key release, passes the event and its stage to the aggregate panel's handleStageKey, then
 * moves focus to the given editor whatever that handler did.
 */
package unnamed;

import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

class KeyReleaseFocusHandler extends KeyAdapter {
    final AggregateQueryPanel owner;
    final StageEntry stage;
    final SearchableEditor focusTarget;

    KeyReleaseFocusHandler(AggregateQueryPanel ref, StageEntry inner, SearchableEditor inner2) {
        owner = ref;
        stage = inner;
        focusTarget = inner2;
    }

    @Override
    public void keyReleased(KeyEvent e) {
        owner.handleStageKey(e, stage);

        focusTarget.setFocus();
    }
}
