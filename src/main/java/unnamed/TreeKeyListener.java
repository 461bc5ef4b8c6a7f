/*
 * Maps key presses in the explorer tree to tree-view actions. It checks key codes in order, and
 * three of them also require the platform's primary modifier. Wherever it sets doit to false, the
 * tree's own handling of that key is suppressed.
 */
package unnamed;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

class TreeKeyListener extends KeyAdapter {
    final ExplorerTreeView treeView;

    TreeKeyListener(ExplorerTreeView explorerTreeView) {
        this.treeView = explorerTreeView;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        if (e.keyCode == 13) {
            e.doit = false;
            this.treeView.activateSelection();
        } else if (e.keyCode == 127) {
            // Unlike the other branches, this one leaves doit true, so the tree also handles the
            // key.
            this.treeView.openSelected();
        } else if (e.keyCode == 114 && (e.stateMask & SWT.MOD1) > 0) {
            e.doit = false;
            if ((e.stateMask & 0x20000) > 0) {
                this.treeView.copyItemToClipboard();
            } else if (this.treeView.getSelectedDatabases().size() == 1) {
                this.treeView.loadSelectedDatabase();
            } else if (((List) this.treeView.getSelectedCollections().first).size() == 1) {
                this.treeView.loadSelectedCollection();
            }
        } else if (e.keyCode == 99 && (e.stateMask & SWT.MOD1) > 0) {
            e.doit = false;
            if (this.treeView.getSelectedDatabases().size() == 1) {
                this.treeView.markDatabaseForCopy();
            } else if (((Boolean) this.treeView.getSelectedCollections().second).booleanValue()) {
                this.treeView.markCollectionsForCopy();
            }
        } else if (e.keyCode == 118 && (e.stateMask & SWT.MOD1) > 0) {
            e.doit = false;
            this.treeView.paste();
        }
    }
}
