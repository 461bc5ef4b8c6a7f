/*
 * Supplies the label and icon for each row of the action tables that ResourceDialog builds. An
 * ActionInfo row shows its name with a fixed icon.
 */
package unnamed;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.swt.graphics.Image;

class ActionLabelProvider extends ColumnLabelProvider {

    final ResourceDialog dialog;

    ActionLabelProvider( ResourceDialog parentDlg ){
        super();
        dialog = parentDlg;
    }

    @Override
    public String getText(Object element) {
        // Anything that is not an ActionInfo, null included, gets the placeholder text "<Action>"
        // in place of a name.
        if (element == null || !(element instanceof ActionInfo))
            return "<Action>";

        ActionInfo act = (ActionInfo)element;
        return act.getName();
    }

    @Override
    public Image getImage(Object element) {
        if (element instanceof ActionInfo) {
            return ImageCache.getImage("/t3/utils/fc/roles/16x16/bullet_lightning_3t.png");
        }
        // Elements that are not ActionInfo get whatever image the base provider gives.
        return super.getImage(element);
    }
}
