/*
 * Applies the result of a background reconnect to the navigator. It finds the old connection's
 * node in the owner's list, closes the old client when the new one differs, and copies the new
 * state into the old connection. It then replaces the server node at the same position and reloads
 * the tree. Finally it re-expands and re-selects database nodes from the path names and selection
 * that reconnect gathered before the reconnect began.
 */
package unnamed;

import java.util.HashSet;
import java.util.Iterator;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;

class ConnectionRefreshListener implements ConnectionPairListener {

    final HashSet expandedPaths;
    final Object selected;
    final DatabaseExplorer owner;

    ConnectionRefreshListener(DatabaseExplorer owner, HashSet paths, Object selected) {
        this.owner = owner;
        this.expandedPaths = paths;
        this.selected = selected;
    }

    @Override
    public void handle(Connection2 source, Connection2 target) {
        // With a null target the navigator is left untouched.
        if ( target == null ) {
            return;
        }

        int pos = DatabaseExplorer.findConnectionIndex(owner, source);
        // A connection that was removed from the list in the meantime is ignored as well.
        if ( pos < 0 ) {
            return;
        }

        if ( source.getClient() != target.getClient() ) {
            owner.connectionManager.closeConnection(source);
        }
        source.copyFrom(target);

        ServerNode refreshed = new ServerNode(target);
        // Adding at pos before removing pos+1 keeps the server at its place: with [A, B] and pos 0
        // the list becomes [A', A, B], then [A', B].
        owner.connections.add(pos, refreshed);
        owner.connections.remove(pos+1);

        TreeViewer navigatorViewer = owner.view.getNavigator().getTreeViewer();
        // Clearing the input before setting the same list again makes the viewer rebuild its items
        // around the new server node.
        navigatorViewer.setInput(null);
        navigatorViewer.setInput(owner.connections);
        navigatorViewer.setExpandedState(refreshed, true);
        for (Iterator iter = refreshed.getDatabases().iterator(); iter.hasNext(); ) {
            DatabaseNode dbNode = (DatabaseNode) iter.next();
            // Only database names are compared, so a one-segment string such as test matches,
            // while a deeper path string such as test.users never equals the name test.
            if ( expandedPaths.contains(dbNode.getName()) ) {
                navigatorViewer.setExpandedState(dbNode, true);
            }
            if ( selected instanceof DatabaseNode && ((DatabaseNode)selected).getName().equals(dbNode.getName())) {
                navigatorViewer.setSelection(new StructuredSelection(dbNode));
            }
        }
    }
}
