/*
 * A JFace MessageDialog with a "Don't show this message again" checkbox at the left end of its
 * button bar. createButtonsForButtonBar adds the checkbox and a filler label before letting the
 * superclass add the standard buttons. A DontShowAgainListener mirrors the checkbox into
 * dontShowAgain, which callers read through getDontShowAgain after the dialog closes.
 */
package unnamed;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

class MessageDialogWithCheckbox extends MessageDialog {
    Button  dontShowAgainButton;
    /**
     * Starts false and is changed only by DontShowAgainListener.
     */
    boolean dontShowAgain = false;

    @Override
    protected void createButtonsForButtonBar (final Composite parent) {
        // Spanning two columns makes the button bar stretch across both the image and message
        // columns of the dialog.
        parent.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
        dontShowAgainButton = new Button(parent, SWT.CHECK);
        dontShowAgainButton.setText("Don't show this message again");
        dontShowAgainButton.setLayoutData(GridDataFactory.fillDefaults().create());
        dontShowAgainButton.addSelectionListener(new DontShowAgainListener(this));

        // filler label between checkbox and buttons; add columns for both before the buttons are created
        new Label(parent, SWT.NONE).setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        ((GridLayout) parent.getLayout()).numColumns += 2;
        ((GridLayout) parent.getLayout()).makeColumnsEqualWidth = false;
        // Dialog.createButton adds one column per button, so with two buttons the layout ends at 0
        // + 2 + 2 = 4 columns. The grabbing filler pushes the buttons to the right edge.
        super.createButtonsForButtonBar(parent);
    }

    public boolean getDontShowAgain () {
        return dontShowAgain;
    }

    MessageDialogWithCheckbox (final Shell parent, final String title, final Image title_image,
                               final String message, final int dialogImageType, final String[] dialog_button_labels,
                               final int defaultIndex) {
        super(parent, title, title_image, message, dialogImageType, dialog_button_labels, defaultIndex);
    }
}
