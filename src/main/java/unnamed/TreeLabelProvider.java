/*
 * Gives each tree node its text and 16x16 icon. Servers, databases and indexes have fixed icons,
 * while a collection's icon depends on a special system name, GridFS pairing or the new flag.
 * Nodes marked as loading get no icon, which sets placeholders apart.
 */
package unnamed;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public class TreeLabelProvider extends LabelProvider {

    /**
     * Icons are fetched from ImageCache once, when the provider is created, and reused for every
     * element.
     */
    private final Image serverImage = ImageCache.getImage(
            "/t3/utils/fc/connection/16x16/database_server.png");

    private final Image databaseImage = ImageCache.getImage(
            "/t3/utils/fc/connection/16x16/database.png");

    private final Image collectionImage = ImageCache.getImage(
            "/t3/utils/fc/connection/16x16/collection.png");

    private final Image newCollectionImage = ImageCache.getImage(
            "/t3/utils/fc/connection/16x16/new_collection_tz.png");

    private final Image jsImage = ImageCache.getImage(
            "/t3/utils/fc/connection/16x16/code.png");

    private final Image gridFsImage = ImageCache.getImage(
            "/t3/utils/fc/connection/16x16/gridfs.png");

    private final Image usersImage = ImageCache.getImage(
            "/t3/utils/fc/connection/16x16/users.png");

    private final Image indexImage = ImageCache.getImage(
            "/t3/utils/fc/connection/16x16/index.png");

    public TreeLabelProvider() {
    }

    public String getText(Object element) {
        if (element instanceof ServerNode) {
            return ((ServerNode) element).getName();
        } else if (element instanceof DatabaseNode) {
            return ((DatabaseNode) element).getName();
        } else if (element instanceof CollectionNode) {
            return ((CollectionNode) element).getName();
        } else if (element instanceof IndexNode) {
            return ((IndexNode) element).getName();
        }
        // Unknown element types show empty text.
        return "";
    }

    @Override
    public Image getImage(Object element) {
        if (element instanceof ServerNode) {
            return serverImage;
        } else if (element instanceof DatabaseNode) {
            return databaseImage;
        } else if (element instanceof CollectionNode) {
            if (((CollectionNode) element).isLoading()) {
                return null;
            }
            final String name = ((CollectionNode) element).getName();
            // The checks run in order: a system name wins over GridFS pairing, and GridFS pairing
            // wins over the new flag. For example, a new collection named "fs.files" with an
            // "fs.chunks" sibling gets the GridFS icon.
            if (name.equals("system.js")) {
                return jsImage;
            } else if (name.equals("system.users")) {
                return usersImage;
            } else if (name.equals("system.indexes")) {
                return indexImage;
            } else if (((CollectionNode) element).isGridFsFile()) {
                return gridFsImage;
            } else if (((CollectionNode) element).isNew()) {
                return newCollectionImage;
            }
            return collectionImage;
        } else if (element instanceof IndexNode) {
            if (((IndexNode) element).isLoading()) {
                return null;
            }
            return indexImage;
        }
        // JFace's LabelProvider returns null here, so other element types show no icon.
        return super.getImage(element);
    }
}
