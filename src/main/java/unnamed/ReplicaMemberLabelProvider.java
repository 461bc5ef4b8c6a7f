/*
 * Supplies row text for the member viewer. A ReplicaSetMember shows as host:port, then its role
 * label in brackets when the label is non-empty, then " (preferred)" when it is flagged. Example:
 * "h:27017 [x] (preferred)". Any other object logs its class and shows "<invalid entry>".
 */
package unnamed;

import org.eclipse.jface.viewers.LabelProvider;
import org.pmw.tinylog.Logger;

class ReplicaMemberLabelProvider extends LabelProvider {
    final ConnectionDialog owner;

    ReplicaMemberLabelProvider(ConnectionDialog connectionDialog) {
        owner = connectionDialog;
    }

    @Override
    public String getText(Object element) {
        if (null != element && element instanceof ReplicaSetMember) {
            ReplicaSetMember replicaSetMember = (ReplicaSetMember) element;
            return String.format("%s:%d %s%s",
                    replicaSetMember.getHost(),
                    replicaSetMember.getPort(),
                    replicaSetMember.getRole().label != null && replicaSetMember.getRole().label.length() > 0 ? "[" + replicaSetMember.getRole().label + "]" : "",
                    replicaSetMember.isPreferred() ? " (preferred)" : "");
        }
        // A null element skips the log but still gets the placeholder text.
        if (null != element) {
            Logger.error("Expedted DBReplicaMemberDescription but received " + element.getClass().toString());
        }
        return "<invalid entry>";
    }
}
