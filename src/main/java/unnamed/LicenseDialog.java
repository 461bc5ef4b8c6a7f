/*
 * Modal JFace title-area dialog in which the user picks one of two license options with a pair of
 * check boxes. OK is enabled, and acted on, only while exactly one box is ticked. Pressing it then
 * stores LicenseModel.TRIAL or NONCOMMERCIAL, which getSelectedLicense returns once the blocking
 * open() returns. The window icons and title image are created while the dialog area is built, and
 * a listener built with this dialog is attached to the shell's disposal. Each box gets its own
 * selection listener constructed with this dialog.
 */
package unnamed;

import java.util.ArrayList;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class LicenseDialog extends TitleAreaDialog
{
	ArrayList<Image> images;

	Image titleImage;


	Button freeButton;

	Button trialButton;

	private Button okButton;

	/**
	 * Stays null unless OK was accepted.
	 */
	private LicenseModel selectedLicense;


	public LicenseModel getSelectedLicense()
	{
		return this.selectedLicense;
	}

	public LicenseDialog(Shell parentShell)
	{
		super(parentShell);

		this.setHelpAvailable(false);
		this.setBlockOnOpen(true);
	}

	@Override
	protected Control createContents(Composite parent)
	{
		Control contents = super.createContents(parent);

		// JFace creates the button bar after the dialog area, so the OK button exists only once
		// super.createContents has returned.
		okButton = this.getButton(IDialogConstants.OK_ID);

		// Starts with OK disabled, since neither box is ticked yet.
		updateOkButton();

		return contents;
	}

	@Override
	protected Control createDialogArea(Composite parent)
	{
		// Registered on the shell before any images are created.
		this.getShell().addDisposeListener(new DisposeImagesListener(this));

		this.images = new ArrayList<Image>(4);
		this.images.add(ImageDescriptor.createFromFile(LicenseDialog2.class, "/t3/common/lic/gui/license_16x16.png").createImage());
		this.images.add(ImageDescriptor.createFromFile(LicenseDialog2.class, "/t3/common/lic/gui/license_32x32.png").createImage());
		this.images.add(ImageDescriptor.createFromFile(LicenseDialog2.class, "/t3/common/lic/gui/license_48x48.png").createImage());
		this.images.add(ImageDescriptor.createFromFile(LicenseDialog2.class, "/t3/common/lic/gui/license_64x64.png").createImage());

		// Hands the shell all four icon sizes.
		this.getShell().setImages(new Image[]{ this.images.get(0), this.images.get(1), this.images.get(2), this.images.get(3) });
		this.getShell().setText("Acme Tools");

		this.titleImage = ImageDescriptor.createFromFile(LicenseDialog2.class, "/t3/common/lic/gui/license_75x66.png").createImage();

		this.setTitleImage(this.titleImage);
		this.setTitle("License Selection");

		Composite area = (Composite) super.createDialogArea(parent);
		Composite composite = new Composite(area, SWT.NONE);
		GridLayout layout = new GridLayout(1, false);
		layout.marginWidth = 15;
		layout.marginHeight = 15;
		layout.verticalSpacing = 15;
		composite.setLayout(layout);
		
		GridData contentLayoutData = new GridData(GridData.FILL_BOTH);
		contentLayoutData.widthHint = 650;
		composite.setLayoutData(contentLayoutData);

		Label infoLeble = new Label(composite, SWT.WRAP);
		final GridData infoLabelData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		infoLeble.setLayoutData(infoLabelData);
		infoLeble.setText(String.format("Select the preferred license model. You can activate the free non-commercial license for personal use. The non-commercial license has no limitations in functionality. In commercial environments the trial license should be used. The trial license allows you to use this tool without any limitations for a period of %d days.", 14));

		this.freeButton = new Button(composite, SWT.CHECK);
		final GridData freeLayoutData = new GridData(SWT.FILL, SWT.CENTER, false, false);
		freeLayoutData.verticalIndent = 20;
		freeLayoutData.horizontalIndent = 10;
		this.freeButton.setLayoutData(freeLayoutData);
		this.freeButton.setText("Free personal, non-commercial license.");
		this.freeButton.addSelectionListener(new WidgetSelectionListener(this));

		this.trialButton = new Button(composite, SWT.CHECK);
		final GridData trialLayoutData = new GridData(SWT.FILL, SWT.CENTER, false, false);
		trialLayoutData.horizontalIndent = 10;
		this.trialButton.setLayoutData(trialLayoutData);
		this.trialButton.setText(String.format("Free %d-day trial license for commercial purposes / I have a license key.", 14));
		this.trialButton.addSelectionListener(new TrialLicenseSelectionListener(this));
		
		// Gives the trial option the initial keyboard focus.
		this.trialButton.setFocus();
		
		composite.pack(true);

		return area;
	}
	
	@Override
	protected void okPressed()
	{
		// Exclusive or: both ticked gives true ^ true = false, so the dialog stays open; with
		// neither ticked, nothing happens either.
		if (this.freeButton.getSelection() ^ this.trialButton.getSelection())
		{
			if (this.trialButton.getSelection())
			{
				this.selectedLicense = LicenseModel.TRIAL;
			}
			if (this.freeButton.getSelection())
			{
				this.selectedLicense = LicenseModel.NONCOMMERCIAL;
			}

			super.okPressed();
		}
	}
	
	final void updateOkButton()
	{
		// Uses the same exactly-one rule as okPressed.
		boolean enabled = this.freeButton.getSelection() ^ this.trialButton.getSelection();

		this.getButton(IDialogConstants.OK_ID).setEnabled(enabled);
	}
}
