/*
 * Shows a license question dialog: bold headings and wrapping explanation labels in one column,
 * followed by a confirmation check button. The button with id 0 in the button bar starts disabled,
 * and confirmButton gets a ButtonToggleListener holding this dialog. labelFont is derived from the
 * dialog area's font and is shared by the headings and the confirmation button.
 */
package unnamed;

import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class NonCommercialLicenseDialog extends BaseDialog {
    /**
     * Stays null if the area font has no font data; the headings and the button then keep the
     * default font.
     */
    Font labelFont = null;
    Button confirmButton;

    protected NonCommercialLicenseDialog(Shell shell) {
        super(shell);
    }

    @Override // org.eclipse.jface.window.Window
    protected void configureShell(Shell shell) {
        super.configureShell(shell);
        shell.setText("Non-Commercial License");
        // labelFont is made with new Font in createDialogArea, and SWT fonts created that way are
        // not released along with the shell.
        shell.addDisposeListener(new ShellDisposeListener(this));
    }

    @Override // org.eclipse.jface.dialogs.Dialog
    protected Control createDialogArea(Composite composite) {
        Composite area = (Composite) super.createDialogArea(composite);
        FontData[] fontDataArr = area.getFont().getFontData();
        // Only the first FontData entry is used: its name and height are kept, and style 1 is
        // passed.
        if (fontDataArr.length > 0) {
            this.labelFont = new Font(Display.getDefault(), fontDataArr[0].getName(), fontDataArr[0].getHeight(), 1);
        }
        GridData gridData = new GridData(1808);
        // The width hint gives the wrapping labels a width to break their lines at; without it
        // they would lay out as long single lines.
        gridData.widthHint = 550;
        area.setLayoutData(gridData);
        // One column, so each label and the button take their own row.
        GridLayout gridLayout = new GridLayout(1, false);
        gridLayout.marginHeight = 20;
        gridLayout.marginWidth = 20;
        gridLayout.horizontalSpacing = 10;
        gridLayout.verticalSpacing = 10;
        area.setLayout(gridLayout);
        addLabel(area, true, "Is your use non-commercial?");
        addLabel(area, false, "The non-commercial license is valid for non-commercial and personal use only. Use is non-commercial only if it is in no " + "manner primarily intended for or directed toward commercial advantage or private monetary compensation.");
        addLabel(area, true, "When does non-commercial use not apply?");
        addLabel(area, false, "Running Acme DocViewer with a non-commercial license is not permitted in commercial environments.\n" + "It is also not permitted if your use is in some sense commercial. Examples of commercial uses include:\n" + "- you are using Acme DocViewer to work on your company's project from home on your personal machine,\n" + "- you are a student and you are using Acme DocViewer for your work as a freelancer,\n" + "- you are using Acme DocViewer in your spare time to work on a side project and you are getting paid for it.\n");
        addLabel(area, false, "In such cases you will need a commercial license.");
        addLabel(area, true, "Not sure?");
        addLabel(area, false, "Contact us and explain your intended use in detail, and we will then confirm whether a non-commercial license applies.");
        // An empty label adds a blank row before the button.
        new Label(area, 0);
        this.confirmButton = new Button(area, 96);
        this.confirmButton.setLayoutData(new GridData(4, 16777216, true, false));
        if (this.labelFont != null) {
            this.confirmButton.setFont(this.labelFont);
        }
        this.confirmButton.setText("I confirm that I will use Acme DocViewer solely for non-commercial purposes.");
        this.confirmButton.addSelectionListener(new ButtonToggleListener(this));
        return area;
    }

    @Override // org.eclipse.jface.dialogs.Dialog
    protected void createButtonsForButtonBar(Composite composite) {
        super.createButtonsForButtonBar(composite);
        // super must run first because getButton finds no buttons before they are created. The id
        // 0 button then stays disabled until something enables it again.
        getButton(0).setEnabled(false);
    }

    @Override // org.eclipse.jface.dialogs.Dialog: open to ButtonToggleListener
    protected Button getButton(int id) {
        return super.getButton(id);
    }

    private void addLabel(Composite composite, boolean bold, String str) {
        Label label = new Label(composite, 64);
        label.setLayoutData(new GridData(16384, 16777216, true, false));
        label.setText(str);
        // The bold flag only has an effect when labelFont was created.
        if (bold && null != this.labelFont) {
            label.setFont(this.labelFont);
        }
    }
}
