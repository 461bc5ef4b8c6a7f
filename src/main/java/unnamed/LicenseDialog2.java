/*
 * Shows the installed license in a resizable dialog that blocks on open, with read-only fields for
 * customer, company, expiration, user count and status, plus actions to import or delete a key.
 * The caller registers a ValueCallback with setListener and receives each key accepted in the
 * import dialog through it. It then pushes the resulting state back with updateLicense, which
 * fills or clears the fields and toggles the delete button.
 */
package unnamed;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * This dialog allows to manage the user's software license
 *
 */
public class LicenseDialog2 extends TitleAreaDialog {
	
	private Text customerNameText;
	private Text companyNameText;
	private Text expirationText;
	private Text usersText;
	private Text statusText;
	/**
	 * Created images hold system resources that SWT never frees on its own; these package-visible
	 * fields keep them reachable from the dialog object handed to the shell's dispose listener.
	 */
	Image titleImage;
	ArrayList licenseImages;
	private Image headerImage;
	
	Button importButton;
	Button deleteButton;
	/**
	 * Receives key text from importLicense, which calls it without a null check, so setListener
	 * must run before the import button is pressed.
	 */
	ValueCallback listener;
	
	public LicenseDialog2(final Shell parentShell) {
		super(parentShell);
		setHelpAvailable(false);
		setBlockOnOpen(true);
	}
	
	@Override
	protected boolean isResizable() {
		return true;
	}
	
	@Override
	public void create() {
		// Runs after super.create() so the shell exists with its initial bounds; centering uses
		// those bounds, and the resulting size becomes the smallest the user can shrink the window
		// to.
		super.create();
		centerShell();
		getShell().setMinimumSize(getShell().getSize());
	}
	
	@Override
	protected Control createContents(Composite parent) {
		Control contents = super.createContents(parent);
		getShell().pack(true);
		return contents;
	}
	
	@Override
	protected Control createDialogArea(final Composite parent) {
		// Builds a three-column grid: an empty indent cell, a caption, and a field that takes the
		// spare width; the heading row spans all three.
		getShell().addDisposeListener(new ImageDisposeListener2(this));
		licenseImages = new ArrayList(4);
		licenseImages.add(
			ImageDescriptor.createFromFile(LicenseDialog2.class, "/t3/common/lic/gui/license_16x16.png").createImage());
		licenseImages.add(
			ImageDescriptor.createFromFile(LicenseDialog2.class, "/t3/common/lic/gui/license_32x32.png").createImage());
		licenseImages.add(
			ImageDescriptor.createFromFile(LicenseDialog2.class, "/t3/common/lic/gui/license_48x48.png").createImage());
		licenseImages.add(
			ImageDescriptor.createFromFile(LicenseDialog2.class, "/t3/common/lic/gui/license_64x64.png").createImage());
		getShell().setImages((Image[]) licenseImages.toArray(new Image[licenseImages.size()]));
		
		getShell().setText("License Management");
		// Title, message and title image can be set here because TitleAreaDialog builds its title
		// area before it calls createDialogArea.
		setTitle("License Management");
		setMessage("Review and edit your installed Acme license.");
		titleImage =
				ImageDescriptor.createFromFile(LicenseDialog2.class, "/t3/common/lic/gui/license_75x66.png").createImage();
		setTitleImage(titleImage);
		
		Composite inner = (Composite) super.createDialogArea(parent);
		
		Composite assigned = new Composite(inner, SWT.NONE);
		GridLayout gl = new GridLayout(3, false);
		gl.marginWidth = 10;
		gl.marginHeight = 10;
		assigned.setLayout(gl);
		assigned.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		Label label = new Label(assigned, SWT.NONE);
		label.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 3, 1));
		label.setText("This software is licensed for:");
		
		// Each row begins with an empty label in the indent column, which moves the captions one
		// column to the right of the heading.
		new Label(assigned, SWT.NONE);
		new Label(assigned, SWT.NONE).setText("Customer name:");
		customerNameText = new Text(assigned, SWT.BORDER);
		customerNameText.setEditable(false);
		customerNameText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		
		new Label(assigned, SWT.NONE);
		new Label(assigned, SWT.NONE).setText("Company name:");
		companyNameText = new Text(assigned, SWT.BORDER);
		companyNameText.setEditable(false);
		companyNameText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		
		new Label(assigned, SWT.NONE);
		new Label(assigned, SWT.NONE).setText("Expiration date:");
		expirationText = new Text(assigned, SWT.BORDER);
		expirationText.setEditable(false);
		expirationText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		
		new Label(assigned, SWT.NONE);
		new Label(assigned, SWT.NONE).setText("Licensed Users:");
		usersText = new Text(assigned, SWT.BORDER);
		usersText.setEditable(false);
		usersText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		
		new Label(assigned, SWT.NONE);
		new Label(assigned, SWT.NONE).setText("License status:");
		statusText = new Text(assigned, SWT.BORDER);
		statusText.setEditable(false);
		statusText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		
		new Label(assigned, SWT.NONE);
		Composite buttonPanel = new Composite(assigned, SWT.NONE);
		GridLayout rgl = new GridLayout(2, false);
		rgl.horizontalSpacing = 15;
		rgl.verticalSpacing = 15;
		rgl.marginWidth = 0;
		rgl.marginHeight = 10;
		buttonPanel.setLayout(rgl);
		buttonPanel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, true, 2, 1));
		
		importButton = new Button(buttonPanel, SWT.NONE);
		importButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		importButton.setText("&Import new license");
		importButton.addSelectionListener(new LicenseDialog2SelectionListener(this));
		
		Link paidLink = new Link(buttonPanel, SWT.WRAP);
		GridData linkData = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		// The 400-pixel width hint makes the wrapping text break into lines instead of stretching
		// the dialog to fit one long line.
		linkData.widthHint = 400;
		paidLink.setLayoutData(linkData);
		paidLink.setText(String.format(
			"Use this option to import your new license key.%nLicense keys can be obtained at <a href=\"http://acme.example/products\">http://acme.example/products</a>"));
		paidLink.addSelectionListener(new LaunchProgramListener(this));
		
		deleteButton = new Button(buttonPanel, SWT.NONE);
		deleteButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		deleteButton.setText("Delete current license");
		deleteButton.addSelectionListener(new DeleteLicenseListener(this, parent));
		
		Label deleteHint = new Label(buttonPanel, SWT.WRAP);
		GridData deleteHintData = new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1);
		deleteHintData.widthHint = 400;
		deleteHint.setLayoutData(deleteHintData);
		deleteHint.setText("Use this option to delete the installed license key.");
		
		return inner;
	}
	
	@Override
	protected void createButtonsForButtonBar(final Composite parent) {
		Button b = createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		b.setFocus();
	}
	
	@Override
	protected Point getInitialSize() {
		// Window creation applies this size after createContents, so the dialog opens at 640 by
		// 440 pixels, kept within the display, and create() then fixes that as the minimum.
		return new Point(640, 440);
	}
	
	/**
	 * Only a return of 0, the JFace OK code, forwards the entered key; cancelling or closing the
	 * import dialog forwards nothing.
	 */
	final void importLicense() {
		ImportLicenseDialog dialog = new ImportLicenseDialog(getShell());
		dialog.setBlockOnOpen(true);
		dialog.create();
		if (0 == dialog.open()) {
			String keyText = dialog.getLicenseKey();
			listener.onValue(keyText);
		}
	}
	
	public void setListener(ValueCallback listener) {
		this.listener = listener;
	}
	
	public void showError(String message) {
		MessageDialog.openError(getShell(), "Error", message);
	}
	
	private void setDeleteEnabled(boolean enabled) {
		deleteButton.setEnabled(enabled);
	}
	
	/**
	 * A null state clears the fields, shows a fixed notice and disables delete. Otherwise the
	 * status field shows the description and the mode decides the rest. REGISTERED fills every
	 * field from the license and is the only case that enables delete. TRIAL shows just the
	 * evaluation end date, when the request has one. Any other mode blanks the fields.
	 */
	public void updateLicense(TaskState jobStatus) {
		if (null == jobStatus) {
			customerNameText.setText("");
			companyNameText.setText("");
			expirationText.setText("");
			usersText.setText("");
			statusText.setText("No license details");
			setDeleteEnabled(false);
		} else {
			statusText.setText(jobStatus.getDescription());
			switch (jobStatus.getMode()) {
				case REGISTERED:
					setDeleteEnabled(true);
					License2 license = jobStatus.getJob();
					customerNameText.setText(license.getCustomerName());
					companyNameText.setText(license.getCustomerCompany());
					// A site license shows a label instead of a count; otherwise the count is
					// printed as digits, so 5 users show as 5.
					if (license.isSiteLicense()) {
						usersText.setText("Volume License");
					} else {
						usersText.setText("" + license.getUserCount());
					}
					// Uses the full date style in the default locale, so the wording of the date
					// follows the user's system settings.
					DateFormat df = DateFormat.getDateInstance(DateFormat.FULL, Locale.getDefault());
					if (license.isTrial()) {
						expirationText.setText("Valid until " + df.format(license.getEndDate()));
					} else {
						expirationText.setText("Valid for all updates until " + df.format(license.getEndDate()));
					}
					break;
				case TRIAL:
					setDeleteEnabled(false);
					customerNameText.setText("");
					companyNameText.setText("");
					usersText.setText("");
					if (jobStatus.getRequest().getExpiry() != null) {
						DateFormat dfn = DateFormat.getDateInstance(DateFormat.FULL, Locale.getDefault());
						expirationText.setText("Free evaluation until " + dfn.format(jobStatus.getRequest().getExpiry()));
					} else {
						expirationText.setText("");
					}
					break;
				default:
					setDeleteEnabled(false);
					customerNameText.setText("");
					companyNameText.setText("");
					usersText.setText("");
					expirationText.setText("");
					break;
			}
		}
	}
	
	/**
	 Centers the shell over its parent shell
	 */
	protected void centerShell() {
		// Does nothing without a parent shell, leaving the window where its initial bounds put it.
		if ((getParentShell() != null) && (getShell() != null)) {
			Rectangle parentSize = getParentShell().getBounds();
			Rectangle mySize = getShell().getBounds();
			
			// Example: a parent at x 100 with width 1000 and a dialog of width 640 give (1000 -
			// 640) / 2 + 100 = 280. A dialog wider than its parent gets an x left of the parent's
			// edge.
			int locationX = (parentSize.width - mySize.width) / 2 + parentSize.x;
			int locationY = (parentSize.height - mySize.height) / 2 + parentSize.y;
			
			getShell().setLocation(new Point(locationX, locationY));
		}
	}
}
