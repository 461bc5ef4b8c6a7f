/*
 * Modal dialog that collects a license key pasted into a multi-line text box. createDialogArea
 * puts a prompt and a Paste button on one row with the text box below. okPressed copies the box's
 * text into licenseKey before closing, and getLicenseKey returns it afterwards; it stays null if
 * the dialog was cancelled.
 */
package unnamed;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class ImportLicenseDialog extends BaseDialog {
	Text text;	
	private String licenseKey;
	
	public ImportLicenseDialog(Shell shell) {
		super(shell);		
		// Blocking open makes open() return only after the dialog closes, so getLicenseKey can be
		// read right after it.
		setBlockOnOpen(true);
		setShellStyle(SWT.CLOSE | SWT.TITLE | SWT.RESIZE | SWT.APPLICATION_MODAL);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Image imgs[] = getParentShell().getImages();
		// The dialog reuses the parent shell's icons when the parent has any.
		if (null != imgs)
			getShell().setImages(imgs);
		getShell().setText("License Management - Import new license");
		
		Composite composite = (Composite) super.createDialogArea(parent);
		composite.setLayout(new GridLayout(2, false));
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.minimumWidth = 450;
		gd.minimumHeight = 250;
		composite.setLayoutData(gd);

		Label label = new Label(composite, SWT.NONE);
		label.setText("Paste your license key into the box below:");
		

		Button paste = new Button(composite, SWT.NONE);
		paste.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		paste.setText("&Paste");
		paste.addSelectionListener(new PasteSelectionListener3(this, parent));
				
		
		text = new Text(composite, SWT.MULTI | SWT.BORDER);
		// A monospaced face at the default font's height keeps a pasted key aligned; only the
		// first FontData entry's height is used.
		text.setFont(new Font(parent.getDisplay(), 
				new FontData("Courier", text.getFont().getFontData()[0].getHeight(), SWT.NORMAL)));
		// Spans both columns so the text box sits under the label and button and takes all spare
		// space.
		gd = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);		
		text.setLayoutData(gd);

		return composite;
	}
	
	

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		Button btnOK = createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL,  true);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
		btnOK.setFocus();
	}
	
	@Override
	protected void okPressed() {		
		// The text is read before super.okPressed, which closes the dialog and disposes the text
		// widget.
		licenseKey = text.getText();
		super.okPressed();
	}
	
	public String getLicenseKey() {
		return licenseKey;
	}
}
