/*
 * Composite that lists the roles of one database in a table and runs add, edit, remove and reload
 * through the UserService and the role dialogs. The roles list is the viewer's input, so each
 * method changes it in place and then refreshes the viewer. setDatabaseName must be called before
 * refresh or addRole, because both read databaseName. While a load or a removal runs,
 * setActionsEnabled(false) locks the table and all four buttons. updateButtons sets Edit and
 * Remove from the current selection.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * Shows the roles of one database, built-in and user-defined, with buttons to add, edit, remove
 * and reload them. Built-in roles can only be viewed.
 */
public class RoleManagerPanel extends Composite {

	protected final MainWindow mainWindow;
	protected final Connection2 connection;
	protected final UserService roleService;
	/**
	 * Null until setDatabaseName is called.
	 */
	protected String databaseName;

	/**
	 * Raw list that is the viewer's input. It is changed in place, so setInput is called only
	 * once.
	 */
	List roles = new ArrayList();
	TableViewer viewer;
	Table roleTable;

	protected Label serverNameLabel;
	protected Label databaseNameLabel;
	Button addButton;
	Button editButton;
	Button removeButton;
	Button refreshButton;

	public RoleManagerPanel(Composite parent, MainWindow mainWindow, Connection2 connection, UserService roleService) {
		super(parent, SWT.NONE);
		this.mainWindow = mainWindow;
		this.connection = connection;
		this.roleService = roleService;

		// Starts from a zero-margin grid, then adds a 2-pixel border.
		GridLayout layout = PopupHelper.createZeroMarginLayout(1);
		layout.marginWidth = 2;
		layout.marginHeight = 2;
		setLayout(layout);

		Composite header = new Composite(this, SWT.NONE);
		header.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		// Four columns: server icon, server name, database icon and database name. Only the
		// database name grabs extra width.
		header.setLayout(new GridLayout(4, false));
		new Label(header, SWT.NONE).setImage(ImageCache.getImage("/t3/utils/fc/connection/16x16/database_server.png"));
		serverNameLabel = new Label(header, SWT.NONE);
		serverNameLabel.setText(connection.getConnectionInfo().toShortString());
		new Label(header, SWT.NONE).setImage(ImageCache.getImage("/t3/utils/fc/connection/16x16/database.png"));
		databaseNameLabel = new Label(header, SWT.NONE);
		databaseNameLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		Composite container = new Composite(this, SWT.NONE);
		container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		// Two columns: the table on the left, which grows both ways, and the button column on the
		// right.
		container.setLayout(PopupHelper.createZeroMarginLayout(2));

		Composite tableHolder = new Composite(container, SWT.NONE);
		tableHolder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		roleTable = new Table(tableHolder, SWT.FULL_SELECTION | SWT.MULTI | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		roleTable.setHeaderVisible(true);
		TableColumn column = new TableColumn(roleTable, SWT.NONE);
		column.setText("Role");
		TableColumnLayout columnLayout = new TableColumnLayout();
		columnLayout.setColumnData(column, new ColumnWeightData(1));
		tableHolder.setLayout(columnLayout);

		viewer = new TableViewer(roleTable);
		new TableViewerColumn(viewer, column).setLabelProvider(new UserLabelProvider(this));
		viewer.setContentProvider(new ArrayContentProvider());
		viewer.setSorter(new ViewerSorter());
		// Binds the shared roles list once, so later changes only need viewer.refresh.
		viewer.setInput(roles);
		viewer.addSelectionChangedListener(new SelectionChangeListener(this));
		viewer.addOpenListener(new OpenItemListener(this));
		roleTable.addKeyListener(new DeleteKeyListener4(this));

		Composite buttonPanel = new Composite(container, SWT.NONE);
		buttonPanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true));
		buttonPanel.setLayout(PopupHelper.createZeroMarginLayout(1));
		addButton = createButton(buttonPanel, "Add...");
		addButton.addSelectionListener(new FirstActionListener(this));
		editButton = createButton(buttonPanel, "Edit...");
		editButton.addSelectionListener(new SecondActionListener(this));
		removeButton = createButton(buttonPanel, "Remove");
		removeButton.addSelectionListener(new ThirdActionListener(this));
		refreshButton = createButton(buttonPanel, "Refresh");
		refreshButton.addSelectionListener(new RefreshOnSelectListener(this));

		// Nothing is selected yet, so Edit and Remove start disabled while Add and Refresh stay
		// enabled.
		updateButtons();
	}

	private Button createButton(Composite parent, String text) {
		Button b = new Button(parent, SWT.PUSH);
		b.setText(text);
		b.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		return b;
	}

	public Connection2 getConnection() {
		return connection;
	}

	public void setDatabaseName(String databaseName) {
		this.databaseName = databaseName;
		databaseNameLabel.setText(databaseName);
		// Lays out the header again so the label resizes to fit a longer name.
		databaseNameLabel.getParent().layout(true, true);
	}

	/**
	 * Reloads the roles of the database, with their privileges, from the server.
	 */
	public void refresh() {
		// Locks the panel so that no action runs against a list that is about to be replaced.
		setActionsEnabled(false);
		roleService.getBuiltinRoles(connection, databaseName, true, true, loaded -> {
			// The panel may be disposed before the answer arrives, and using its widgets then
			// would throw, so the result is dropped.
			if (isDisposed()) {
				return null;
			}
			// Replaces the contents in place so the viewer's input stays the same list object.
			roles.clear();
			roles.addAll((List) loaded);
			viewer.refresh(true);
			setActionsEnabled(true);
			return null;
		}, error -> {
			if (isDisposed()) {
				return null;
			}
			// On failure the old list is kept and the panel is unlocked again.
			MessageDialog.openError(getShell(), "Roles", "Failed to load roles\n\n" + error);
			setActionsEnabled(true);
			return null;
		});
	}

	/**
	 * Brings the main window's menus up to date for this tab before an action runs.
	 */
	void refreshData() {
		mainWindow.setCollectionState();
	}

	void addRole() {
		// The new role starts with an empty name in the current database, and the dialog fills in
		// the rest.
		RoleEditDialog dialog = new RoleEditDialog(getShell(), roleService, RoleDialogMode.ADD_NEW_2_6);
		dialog.setConnection(connection);
		dialog.setRole(new Role("", databaseName));
		if (dialog.open() != Window.OK) {
			return;
		}
		Role role = dialog.getRole();
		// Roles added here are user-defined, so updateButtons treats them as removable.
		role.setType(RoleType.USER);
		roles.add(role);
		viewer.refresh(true);
		// Selects and reveals the new row without reloading from the server.
		viewer.setSelection(new StructuredSelection(role), true);
	}

	/**
	 * Built-in roles, and every role on servers before 2.6, open read-only.
	 */
	void editRole() {
		IStructuredSelection selection = (IStructuredSelection) viewer.getSelection();
		// Does nothing unless exactly one role is selected.
		if (selection.size() != 1 || !(selection.getFirstElement() instanceof Role)) {
			return;
		}
		Role role = (Role) selection.getFirstElement();
		RoleDialogMode mode;
		// The version is checked before the type. For example, on server 3.0 a user role gets
		// EDIT_2_6 and a built-in role gets VIEW_2_6, while on 2.4 any role gets VIEW_2_4.
		if (!connection.isVersionAtLeast(2, 6, 0)) {
			mode = RoleDialogMode.VIEW_2_4;
		} else if (role.getType() == RoleType.BUILTIN) {
			mode = RoleDialogMode.VIEW_2_6;
		} else {
			mode = RoleDialogMode.EDIT_2_6;
		}
		RoleEditDialog dialog = new RoleEditDialog(getShell(), roleService, mode);
		dialog.setConnection(connection);
		dialog.setRole(role);
		// Only an accepted edit is copied back; the two view modes never change the role.
		if (dialog.open() != Window.OK || mode != RoleDialogMode.EDIT_2_6) {
			return;
		}
		// Copies the result into the object that is already in the list, so the viewer keeps the
		// same element and refreshes only that row.
		dialog.getRole().copyTo(role);
		viewer.refresh(role, true);
	}

	void removeRoles() {
		// Uses the button's state as the rule, so a call while it is disabled does nothing. That
		// covers an empty selection, built-in roles and an action that is still running.
		if (!removeButton.isEnabled()) {
			return;
		}
		List selected = ((IStructuredSelection) viewer.getSelection()).toList();
		// For example, one role admin gives the prompt Remove role "admin" ?, and three roles give
		// Remove 3 roles?
		String message = selected.size() == 1 ? "Remove role \"" + ((Role) selected.get(0)).getName() + "\" ?"
				: "Remove " + selected.size() + " roles?";
		if (!MessageDialog.openQuestion(getShell(), "Remove Roles", message)) {
			return;
		}
		// The panel stays locked while the drop runs.
		setActionsEnabled(false);
		Display display = getShell().getDisplay();
		// The service gets its own copy of the selection. The last argument hands each Runnable
		// the service gives it to display.asyncExec, so it runs on the UI thread.
		roleService.dropUsers(connection, new ArrayList(selected), new RemoveRolesCallback(this),
				new RemoveRolesErrorCallback(this), r -> display.asyncExec(r));
	}

	/**
	 * Edit needs exactly one selected role; remove needs a selection without built-in roles.
	 */
	void updateButtons() {
		IStructuredSelection selection = (IStructuredSelection) viewer.getSelection();
		// Starts as true only for a non-empty selection, and then every element must be a Role
		// that is not built-in. For example, a selection of a user role and a built-in role gives
		// false.
		boolean removable = !selection.isEmpty();
		for (Object o : selection.toList()) {
			removable = removable && o instanceof Role && ((Role) o).getType() != RoleType.BUILTIN;
		}
		// Edit is enabled for a single built-in role too, and editRole then opens it read-only.
		editButton.setEnabled(selection.size() == 1);
		removeButton.setEnabled(removable);
	}

	void setActionsEnabled(boolean enabled) {
		roleTable.setEnabled(enabled);
		addButton.setEnabled(enabled);
		refreshButton.setEnabled(enabled);
		// Re-enabling goes through updateButtons, so Edit and Remove follow the selection instead
		// of simply being switched on.
		if (enabled) {
			updateButtons();
		} else {
			editButton.setEnabled(false);
			removeButton.setEnabled(false);
		}
	}
}
