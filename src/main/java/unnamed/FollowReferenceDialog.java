/*
 * Dialog for following a document reference: it shows the reference ID and lets the user pick or
 * type a target database and collection. It offers the connection's database names and the
 * collections of the chosen database. Picking another database reloads the collection list through
 * DatabaseComboSelectionListener. The final choices are copied from the combos when OK is pressed
 * and can be read afterwards through the getters.
 */
package unnamed;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class FollowReferenceDialog extends BaseDialog {
	/**
	 * Used to list the databases and, for each database, its collection names.
	 */
	protected Connection2 connection;
	
	protected String referenceId;
	
	/**
	 * These hold the initial choices until OK is pressed, then the user's final choices.
	 */
	protected String database;
	protected String collection;
	
	/**
	 * Package-visible so that DatabaseComboSelectionListener can read the database and refill the
	 * collections.
	 */
	Combo databaseCombo;
	Combo collectionCombo;
	
	public FollowReferenceDialog(Shell parentShell, Connection2 connection, String referenceId, String database, String collection) {
		super(parentShell);
		this.connection = connection;
		this.referenceId = referenceId;
		this.database = database;
		this.collection = collection;
		
		setTitle2("Follow Reference");
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		// A width of 450 pixels keeps the dialog wide enough for long database and collection
		// names.
		gd.widthHint = 450;
		composite.setLayoutData(gd);
		
		Label lblReferenceId = new Label(composite, SWT.NONE);
		lblReferenceId.setText("Reference ID:");
		
		Label lblId = new Label(composite, SWT.NONE);
		// SWT rejects null text, so referenceId must not be null here; the same applies to
		// database and collection below.
		lblId.setText(this.referenceId);
		
		Label dbLabel = new Label(composite, SWT.NONE);
		dbLabel.setText("Select target database:");

		// DROP_DOWN combos are editable, so the user may type a name that is not in the list.
		databaseCombo = new Combo(composite, SWT.DROP_DOWN);
		databaseCombo.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		databaseCombo.setText(database);
		for (String name : connection.getDatabaseNames()) {
			databaseCombo.add(name);
		}
		databaseCombo.addSelectionListener(new DatabaseComboSelectionListener(this));

		Label colLabel = new Label(composite, SWT.NONE);
		colLabel.setText("Select target collection where the ID is defined:");
		
		collectionCombo = new Combo(composite, SWT.DROP_DOWN);
		collectionCombo.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		collectionCombo.setText(collection);
		// The first collection list follows the database text set above, so it matches the initial
		// database before any selection event fires.
		for (String name : connection.getOrLoadCollectionNames(databaseCombo.getText(), false, null)) {
			collectionCombo.add(name);
		}
		
		return composite;
	}
	
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// The OK button is the default, so pressing Enter confirms with the current combo text.
		createButton(parent, IDialogConstants.OK_ID, "Go to", true);
		createButton(parent, IDialogConstants.CANCEL_ID, "Cancel", false);
	}
	
	@Override
	protected void okPressed() {
		// The combo text is read before super.okPressed closes the dialog, because the widgets are
		// disposed after that.
		database = databaseCombo.getText();
		collection = collectionCombo.getText();
		
		super.okPressed();
	}

	public String getDatabase() {
		return database;
	}

	public String getCollection() {
		return collection;
	}
}
