/*
 * Forwards every key press in the tree to the panel's handleKey, which computes the action state
 * and dispatches shortcuts; key releases are not handled.
 */
package unnamed;

import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

class TreeKeyAdapter extends KeyAdapter {

    final DocumentTreePanel panel;

    /**
     * Constructor.
     * @param documentTreePanel
     *            the panel handling the keys.
     */
    TreeKeyAdapter(DocumentTreePanel documentTreePanel) {

        panel = documentTreePanel;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        panel.handleKey(e);
    }

}
