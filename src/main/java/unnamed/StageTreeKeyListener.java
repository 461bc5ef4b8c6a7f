package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

/**
 * Key listener on the pipeline tree. A plain Delete asks to confirm deletion of the selected
 * stage. Every other key goes to the panel's stage key handler with the current selection. Focus
 * returns to the tree afterwards.
 */
class StageTreeKeyListener extends KeyAdapter {
    final AggregateQueryPanel panel;

    StageTreeKeyListener(AggregateQueryPanel panel) {
        this.panel = panel;
    }

    @Override public void keyReleased(KeyEvent e) {
        // Delete counts only when no modifier key is held; Delete with any modifier falls through
        // to handleStageKey.
        if (e.keyCode == SWT.DEL && (e.stateMask & SWT.MOD1) == 0 && (e.stateMask & SWT.MOD2) == 0 && (e.stateMask & SWT.MOD3) == 0 && (e.stateMask & SWT.MOD4) == 0) {
            e.doit = false;
            final StageEntry stage = panel.getSelectedStage();
            if (stage != null) {
                panel.confirmDeleteStage(stage);
            }
        } else {
            panel.handleStageKey(e, panel.getSelectedStage());
        }
        panel.pipelineViewer.getTree().setFocus();
    }
}
