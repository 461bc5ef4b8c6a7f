/*
 * Opens an explanatory popup about the Cluster resource when the information icon beside that
 * radio button in ResourceDialog is clicked. The popup is attached to the dialog's shell.
 */
package unnamed;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

class ClusterInfoListener extends MouseAdapter {

    final Label infoLabel;
    final ResourceDialog dialog;

    ClusterInfoListener( ResourceDialog parentDlg, Label infoLbl  )
    {
        super();
        dialog = parentDlg;
        infoLabel = infoLbl;
    }

    @Override
    public void mouseUp(MouseEvent e) {

        // A widget whose data is the string "exited" is ignored, so no popup opens for it.
        if( "exited".equals(e.widget.getData()) ) return;

        // The popup is given a 400 by 200 size and placed near the info label. It only shows after
        // the visible and focus calls below.
        Shell popup = PopupHelper.showPopupNear(
                dialog.getShell(),
                "Use the \"Cluster\" resource for actions that affect the state of the system Rather "
                        +"than act on specific set of databases or collections. Examples of such actions "
                        +"are shutdown, replSetReconfig, and addShard.", 400, 200,
                infoLabel);

        popup.setVisible(true);
        popup.setFocus();
    }
}
