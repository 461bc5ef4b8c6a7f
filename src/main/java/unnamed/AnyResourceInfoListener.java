/*
 * Opens an explanatory popup about the anyResource option when the information icon beside that
 * radio button in ResourceDialog is clicked. The popup is attached to the dialog's shell.
 */
package unnamed;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

class AnyResourceInfoListener extends MouseAdapter {

    final Label infoLabel;
    final ResourceDialog dialog;

    AnyResourceInfoListener(ResourceDialog parentDlg, Label infoLbl  )
    {
        super();
        dialog = parentDlg;
        infoLabel = infoLbl;
    }

    @Override
    public void mouseUp(MouseEvent e) {

        // A widget whose data is the string "exited" is ignored, so no popup opens for it.
        if( "exited".equals(e.widget.getData()) ) return;

        // The popup is given a 400 by 200 size and placed near the info label. It only appears
        // once it is made visible and focused below.
        Shell popup = PopupHelper.showPopupNear(
                dialog.getShell(),
                "The internal resource \"anyResource\" gives access to every resource in the system "+
                        "and is intended for internal use. Do not use this resource, other than in exceptional circumstances.", 400, 200,
                infoLabel);

        popup.setVisible(true);
        popup.setFocus();
    }
}
