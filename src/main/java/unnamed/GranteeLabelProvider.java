/*
 * Label provider for grantees. Each User is shown as its name and database joined by " @ " with a
 * fixed user icon; for example, name reader in database admin gives "reader @ admin".
 */
package unnamed;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.swt.graphics.Image;

class GranteeLabelProvider extends ColumnLabelProvider {

        GranteeLabelProvider(RoleEditDialog editor) {
            this.editor = editor;
        }

        @Override
        public String getText(Object t) {
            // Null and non-User elements get empty text, and for images they fall back to the
            // superclass.
            if (t == null || !(t instanceof User)) {
                return "";
            }
            return ((User)t).getName() + " @ " + ((User)t).getDatabase();
        }

        @Override
        public Image getImage(Object t) {
            if (t instanceof User) {
                return ImageCache.getImage("/t3/utils/fc/users/16x16/user_green.png");
            }
            return super.getImage(t);
        }

        final RoleEditDialog editor;
    }
