/*
 * Dialog for picking one or more roles, loaded per database through the UserService with success
 * and error callbacks. createDialogArea builds a database combo and a multi-select role table.
 * afterCreate loads the roles of the initial database, and each combo selection loads those of the
 * new one. OK or a double click copies the table selection into selectedRoles, which the caller
 * reads with getSelectedRoles after the dialog closes.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * Picks roles from the roles defined in a database, built-in ones included. The database can be
 * switched; each switch loads that database's roles.
 */
public class RoleChooserDialog extends BaseDialog {

	protected final UserService roleService;
	protected final Connection2 connection;
	protected final String initialDatabase;
	/**
	 * createButtonsForButtonBar reads this label when it builds the buttons, so setOkButtonText
	 * only has an effect if it is called before then.
	 */
	protected String okButtonText = IDialogConstants.OK_LABEL;
	/**
	 * Filled only in okPressed and stays empty on cancel. getSelectedRoles returns this same list,
	 * not a copy.
	 */
	protected List<Role> selectedRoles = new ArrayList<Role>();

	Combo databaseCombo;
	TableViewer roleViewer;

	public RoleChooserDialog(Shell shell, UserService roleService, Connection2 connection, String database) {
		super(shell);
		this.roleService = roleService;
		this.connection = connection;
		this.initialDatabase = database;
		setTitle2("Choose Role(s)");
	}

	public void setOkButtonText(String text) {
		this.okButtonText = text;
	}

	public List<Role> getSelectedRoles() {
		return selectedRoles;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite contents = (Composite) super.createDialogArea(parent);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		// Asks for an area of 450 by 400 pixels, and the grab flags let it grow with the shell.
		gridData.widthHint = 450;
		gridData.heightHint = 400;
		contents.setLayoutData(gridData);

		new Label(contents, SWT.NONE).setText("Select database where roles are defined");
		databaseCombo = new Combo(contents, SWT.DROP_DOWN | SWT.READ_ONLY);
		databaseCombo.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		// Each database name from the connection becomes a combo entry. The raw result is cast to
		// a list of strings.
		for (String name : (List<String>) connection.getDatabaseNames()) {
			databaseCombo.add(name);
		}
		// loadRoles checks each result against the combo text, so the text must name the database
		// that is being loaded.
		databaseCombo.setText(initialDatabase);
		// Each selection starts a new load. A load still in progress is not cancelled, but the
		// check in loadRoles discards its result.
		databaseCombo.addListener(SWT.Selection, e -> loadRoles(databaseCombo.getText()));

		new Label(contents, SWT.NONE).setText("Choose role(s):");
		Composite tableComposite = new Composite(contents, SWT.NONE);
		tableComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		// MULTI allows several roles to be selected, and okPressed takes all of them.
		Table roleTable = new Table(tableComposite, SWT.MULTI | SWT.FULL_SELECTION | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
		TableColumn column = new TableColumn(roleTable, SWT.NONE);
		TableColumnLayout tableColumnLayout = new TableColumnLayout();
		// A single column with weight 1 fills the whole table width.
		tableColumnLayout.setColumnData(column, new ColumnWeightData(1));
		tableComposite.setLayout(tableColumnLayout);
		roleViewer = new TableViewer(roleTable);
		new TableViewerColumn(roleViewer, column).setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				Role role = (Role) element;
				// For example, a role readWrite defined in database test is shown as "readWrite @
				// test".
				return role.getName() + " @ " + role.getDatabase();
			}

			@Override
			public Image getImage(Object element) {
				return ImageCache.getImage(((Role) element).getIconPath());
			}
		});
		roleViewer.setSorter(new ViewerSorter());
		roleViewer.setContentProvider(new ArrayContentProvider());
		// A double click confirms at once with the rows that are currently selected.
		roleViewer.addDoubleClickListener(e -> okPressed());
		return contents;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, okButtonText, true);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
	}

	@Override
	protected void afterCreate() {
		loadRoles(initialDatabase);
	}

	/**
	 * Empties the list, then shows the roles of the database once they are loaded, unless another
	 * database was chosen meanwhile.
	 */
	protected void loadRoles(final String database) {
		// Clearing first keeps the previous database's roles from showing while the new ones load.
		roleViewer.setInput(new ArrayList());
		roleService.getBuiltinRoles(connection, database, true, false, roles -> {
			// The result is discarded if the dialog is gone or the combo now names another
			// database. For example, if the user switches from admin to test before admin's roles
			// arrive, those roles are dropped, so the list never shows the wrong database.
			if (!roleViewer.getControl().isDisposed() && database.equals(databaseCombo.getText())) {
				roleViewer.setInput(roles);
			}
			return null;
		}, error -> {
			// An error is reported even after a database switch, but not once the dialog is
			// disposed.
			if (!roleViewer.getControl().isDisposed()) {
				MessageDialog.openError(getShell(), "Choose Role(s)", "Failed to load roles\n\n" + error);
			}
			return null;
		});
	}

	@Override
	protected void okPressed() {
		// The selection is read before super.okPressed closes the dialog and disposes the viewer.
		selectedRoles.addAll(((IStructuredSelection) roleViewer.getSelection()).toList());
		super.okPressed();
	}
}
