package unnamed;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Tree selection handler to automatically enable or disable the ok button.
 */
class TreeSelectionHandler extends SelectionAdapter
{
    /**
     * The surrounding dialog.
     */
    final ExportDialog owner;
    /**
     * The tree used in the dialog.
     */
    final Tree tree;

    /**
     * @param owner The surrounding dialog.
     * @param tree  The tree used in the dialog.
     */
    TreeSelectionHandler(final ExportDialog owner, final Tree tree)
    {
        this.owner = owner;
        this.tree = tree;
    }

    /**
     * Collection buttons are updated first, whatever the selection turns out to be.
     */
    public void widgetSelected(final SelectionEvent e)
    {
        // disable or enable collection-specific buttons
        this.owner.updateCollectionButtons(this.tree);

        final TreeItem selection[] = this.tree.getSelection();
        // Both a null and an empty selection count as nothing selected.
        if (null == selection || selection.length == 0)
        {
            // disable the OK button
            this.owner.getButton(IDialogConstants.OK_ID).setEnabled(false);
        }
        else
        {
            // With several items selected, only the first one decides.
            final Object selectedElement = selection[0].getData();
            if (selectedElement instanceof CollectionNode)
            {
                final CollectionNode collectionNode = (CollectionNode) selectedElement;
                // mode takes the database name and prefix the collection name; when a
                // non-collection is selected they keep their last values and only OK is disabled.
                this.owner.mode = collectionNode.getDatabase().getName();
                this.owner.prefix = collectionNode.getName();
                // enable the OK button
                this.owner.getButton(IDialogConstants.OK_ID).setEnabled(true);
            }
            else
            {
                // disable the OK button
                this.owner.getButton(IDialogConstants.OK_ID).setEnabled(false);
            }
        }        
    }
}
