/*
 * Lets the IndexEditor's fields viewer take a dropped key index and insert a copy of that key
 * beside the drop target. drop records the target node and location, and then the JFace base drop
 * calls performDrop, which reads them.
 */
package unnamed;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerDropAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.TransferData;

class ShuffleDropAdapter extends ViewerDropAdapter {

    /**
     * Set only by drops that land on a BsonNode; other drops leave the earlier values in place.
     */
    private BsonNode lastTarget = null;
    private int lastLocation = -1;
    private final IndexEditor owner;

    ShuffleDropAdapter( IndexEditor owner, Viewer viewer) {
        super( viewer);
        this.owner = owner;
    }

    public void drop( DropTargetEvent event) {
        Object target = determineTarget( event);
        if (target != null && target instanceof BsonNode) {
            lastLocation = determineLocation( event);
            lastTarget = (BsonNode) target;
        }
        super.drop( event);
    }

    @Override
    public boolean performDrop( Object data) {
        if (lastTarget != null && data != null && data instanceof String) {
            if (lastLocation == LOCATION_NONE) {
                return false;
            }
            // LOCATION_BEFORE and LOCATION_ON insert before the target; any other location left at
            // this point inserts after it.
            boolean after = true;
            if (lastLocation == LOCATION_BEFORE || lastLocation == LOCATION_ON) {
                after = false;
            }
            String dataStr = (String) data;
            // The payload must be the prefix followed by a decimal index, so prefix plus "2"
            // copies key 2; bad numbers, or indexes outside the key list, reject the drop.
            if (dataStr.startsWith( "$3T_shuffle$")) {
                final int idx;
                try {
                    idx = Integer.parseInt( dataStr.substring( "$3T_shuffle$".length()));
                }
                catch (NumberFormatException e) {
                    return false;
                }
                if (idx >= 0 && idx < owner.indexModel.getKeyList().size()) {
                    owner.indexModel.insertCopyAt( lastTarget, idx, after);
                    owner.fieldsViewer.refresh( true);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean validateDrop( Object target, int operation, TransferData transferType) {
        if (target != null) {
            return true;
        }
        else {
            return false;
        }
    }
}
