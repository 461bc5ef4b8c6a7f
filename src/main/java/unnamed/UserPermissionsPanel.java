/*
 * Builds a panel that lists a database's users in a tree, with a role filter combo, a column of
 * action buttons and a status footer, and runs user and role actions from it. Loads, drops, grants
 * and revokes go to the role service along with handler objects and a runner that hands each
 * Runnable to Display.asyncExec, which runs it on the UI thread. Those handlers change userModel
 * and the tree. reloadUsers sets the tree input to the users matching roleFilter. updateRoleFilter
 * rebuilds filterEntries and the combo from the model, keeping both lists index-aligned.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.TreeColumnLayout;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;

public class UserPermissionsPanel extends Composite {

	/**
	 * Keys of the map that computePermissions builds; each maps to a Boolean telling whether that
	 * action fits the current tree selection.
	 */
	protected static final String ALLOW_EDIT_KEY = "allow_edit";
	protected static final String ALLOW_DROP_KEY = "allow_drop";
	protected static final String ALLOW_GRANT_KEY = "allow_grant";
	protected static final String ALLOW_REVOKE_KEY = "allow_revoke";

	protected final MainWindow mainWindow;
	
	/**
	 * Service that the panel uses for user loads, drops, role grants and role updates.
	 */
	protected final UserService roleService;
	
	protected Connection2 server;
	protected String databaseName;
	/**
	 * Whole user list from the last load; UsersLoadedHandler replaces it, while adding and the
	 * drop handlers change it in place.
	 */
	protected UserList userModel = new UserList();
	/**
	 * Current filter; updateRoleFilter treats a filter with an empty name as the <any> choice, and
	 * a Role made with no arguments sits at index 0 for <any>.
	 */
	protected Role roleFilter = new Role(); 
	/**
	 * Filter roles backing the combo items index for index: entry i is the filter for combo item
	 * i, which RoleFilterListener relies on.
	 */
	protected List filterEntries = new ArrayList();
	
	protected Composite serverHeader;
	protected Label serverNameLabel;
	protected Label databaseNameLabel;
	protected Composite bottomPanel;
	protected Label statusLabel;

	TreeViewer userViewer;
	Tree userTree;
	
	Button editButton;
	Button addButton;
	Button dropButton;
	private Button refreshButton;

	private Button revokeButton;

	private Button grantButton;

	Combo roleCombo;
	
	/**
	 * Builds every child control at once, so all widget fields are set when construction returns.
	 */
	public UserPermissionsPanel(Composite parentControl, MainWindow mainWindow, UserService roleService) {
		super(parentControl, SWT.NONE);
		this.mainWindow = mainWindow;
		this.roleService = roleService;
		createControls(this);
	}
	
	public Connection2 getConnection() {
		return server;
	}
	
	protected void flushSession() {
		mainWindow.setCollectionState();
	}

	/**
	 * Lays out one column: the header, a separator, a two-column container holding the filter bar,
	 * the tree and the buttons, then the footer.
	 */
	protected void createControls(Composite parent) {
		GridLayout layout = PopupHelper.createZeroMarginLayout(1);
		layout.marginWidth = 2;
		layout.marginHeight = 2;
		parent.setLayout(layout);

		createHeader(parent);

		// Seperator
		Label lbl = new Label(parent, SWT.SEPARATOR | SWT.HORIZONTAL);
		GridData gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		lbl.setLayoutData(gridData);
				
		Composite container = new Composite(parent, SWT.NONE);
		container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		container.setLayout(PopupHelper.createZeroMarginLayout(2));
		
		createFilterBar(container);
		
		// The empty label fills the second cell of the filter row, so the tree and the button
		// column share the next row side by side.
		Label dummyLabel = new Label(container, SWT.NONE);
		
		createUserTree(container);
		createButtons(container);
		
		createFooter(parent);
		
		// With no selection yet, only Add and Refresh end up enabled.
		updateButtons();
		
		parent.pack(true);
	}
	
	protected void createHeader(Composite parent) {
		serverHeader = new Composite(parent, SWT.NONE);
		GridData data = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
		serverHeader.setLayoutData(data);
		
		GridLayout layout = new GridLayout(8, false);
		layout.marginBottom = 0;
		layout.marginTop = 5;
		layout.marginHeight = 0;
		layout.marginLeft = 3;
		layout.marginRight = 3;
		layout.marginWidth = 0;
		layout.verticalSpacing = 0;
		layout.horizontalSpacing = 2;

		serverHeader.setLayout(layout);
		
		Label lbl = new Label(serverHeader, SWT.NONE);
		lbl.setImage(ImageCache.getImage("/t3/utils/fc/connection/16x16/database_server.png"));
		
		serverNameLabel = new Label(serverHeader, SWT.NONE);
		data = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
		serverNameLabel.setLayoutData(data);

		lbl = new Label(serverHeader, SWT.NONE);
		lbl.setImage(ImageCache.getImage("/t3/utils/fc/connection/16x16/database.png"));
		
		databaseNameLabel = new Label(serverHeader, SWT.NONE);
		data = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
		databaseNameLabel.setLayoutData(data);
	}
	
	protected void createFilterBar(Composite parent) {
		Composite bar = new Composite(parent, SWT.NONE);
		bar.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		GridLayout layout = PopupHelper.createZeroMarginLayout(2);

		bar.setLayout(layout);
		
		Label label = new Label(bar, SWT.NONE);
		label.setText("Filter by role:");
		
		// Read-only, so the filter changes only by picking an item, which RoleFilterListener
		// handles.
		roleCombo = new Combo(bar, SWT.DROP_DOWN | SWT.READ_ONLY);
		roleCombo.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		roleCombo.addSelectionListener(new RoleFilterListener(this));
	}
	
	protected void createUserTree(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		composite.setLayout(PopupHelper.createZeroMarginLayout(1));
		
		Composite treePlaceHolder = new Composite(composite, SWT.NONE);
		treePlaceHolder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		userTree = new Tree(treePlaceHolder, SWT.FULL_SELECTION | SWT.MULTI | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		userTree.setHeaderVisible(true);
		if (OperatingSystem.isWindows()) {
			userTree.setLinesVisible(false);
		} else {
			userTree.setLinesVisible(true);
		}
		
		TreeColumn column = new TreeColumn(userTree, SWT.NONE);
		column.setText("User");

		// A TreeColumnLayout needs a composite whose only child is the tree, hence the
		// placeholder; weight 1 lets the single column take the full width.
		TreeColumnLayout autoWidthLayout = new TreeColumnLayout();
		autoWidthLayout.setColumnData(column, new ColumnWeightData(1));
		treePlaceHolder.setLayout(autoWidthLayout);

		userViewer = new TreeViewer(userTree);

		// Links the existing column to the viewer so that the viewer's label provider fills it.
		new TreeViewerColumn(userViewer, column);
		
		userViewer.setLabelProvider(new DatabaseUserLabelProvider());
		userViewer.setContentProvider(new PrivilegeTreeContentProvider());
		// A plain ViewerSorter orders elements by their label text.
		userViewer.setSorter(new ViewerSorter());
		userViewer.addSelectionChangedListener(new UpdateStateListener(this));
		
		Menu popupMenu = new Menu(userTree);
		userTree.setMenu(popupMenu);
		popupMenu.addMenuListener(new GrantMenuBuilder(this, popupMenu));
				
		userTree.addFocusListener(new FocusRefreshListener(this));
		
		userTree.addKeyListener(new GrantKeyListener(this));
		
		userTree.addMouseListener(new GrantDoubleClickListener(this));
		
		// On macOS, packs the tree and queues a deep relayout of its parent to run after pending
		// events.
		if (OperatingSystem.isMac()) {
			userTree.pack();
			userTree.getParent().redraw();
			userTree.getDisplay().asyncExec(() -> userTree.getParent().layout(true, true));
		}
		
	}	
	
	protected Composite createButtons(Composite parent) {
		Composite buttonPanel = new Composite(parent, SWT.NONE);
		buttonPanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true));
		
		buttonPanel.setLayout(PopupHelper.createZeroMarginLayout(1));
		
		// Each button is kept in a field so that refresh, updateButtons and UsersLoadedHandler can
		// toggle it.
		Button b = addButton = new Button(buttonPanel, SWT.PUSH);
		b.setAlignment(SWT.CENTER);
		b.setText("Add...");
		b.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		b.addSelectionListener(new ReloadListener3(this));
		
		b = editButton = new Button(buttonPanel, SWT.PUSH);
		b.setAlignment(SWT.CENTER);
		b.setText("Edit...");
		b.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		b.addSelectionListener(new ReloadAndEditListener(this));
		
		b = dropButton = new Button(buttonPanel, SWT.PUSH);
		b.setAlignment(SWT.CENTER);
		b.setText("Drop");
		b.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		b.addSelectionListener(new ReloadAndDropListener(this));
		
		b = grantButton = new Button(buttonPanel, SWT.PUSH);
		b.setAlignment(SWT.CENTER);
		b.setText("Grant Roles...");
		b.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		b.addSelectionListener(new GrantButtonListener(this));
		
		b = revokeButton = new Button(buttonPanel, SWT.PUSH);
		b.setAlignment(SWT.CENTER);
		b.setText("Revoke Role");
		b.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		b.addSelectionListener(new RevokeButtonListener(this));
		
		refreshButton = new Button(buttonPanel, SWT.PUSH);
		refreshButton.setAlignment(SWT.CENTER);
		refreshButton.setText("Refresh");
		refreshButton.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		refreshButton.addSelectionListener(new RefreshButtonListener(this));

		return buttonPanel;
	}

	protected Composite createFooter(Composite parent) {
		bottomPanel = new Composite(parent, SWT.BORDER);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
		bottomPanel.setLayoutData(gridData);		
		
		GridLayout layout = new GridLayout(1, false);
		layout.marginTop = 2;
		layout.marginBottom = 2;
		layout.marginHeight = 0;
		layout.marginLeft = 3;
		layout.marginRight = 3;
		layout.marginWidth = 0;
		layout.verticalSpacing = 0;
		bottomPanel.setLayout(layout);
		
		statusLabel = new Label(bottomPanel, SWT.NONE);
		statusLabel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		

		return bottomPanel;
	}

	/**
	 * Stores the connection and database that later loads, drops and revokes use, and shows their
	 * names in the header. refresh passes null for both until this has been called.
	 */
	public void setTarget(Connection2 server, String database) {
		this.server = server;
		this.databaseName = database;
		
		this.serverNameLabel.setText(server.getConnectionInfo().toShortString());
		this.databaseNameLabel.setText(database);
		
		// The label texts changed width, so the header must recompute its sizes.
		serverHeader.layout(true, true);
	}
	
	/**
	 * Disables the tree and the Add, Edit and Drop buttons while the load runs; UsersLoadedHandler
	 * enables them again.
	 */
	public void refresh() {
		userTree.setEnabled(false);
		this.addButton.setEnabled(false);
		this.editButton.setEnabled(false);
		this.dropButton.setEnabled(false);
		Display display = getShell().getDisplay();
		// The last argument takes a Runnable and queues it with asyncExec, so it runs on the UI
		// thread.
		roleService.loadUsers(server, databaseName, new UsersLoadedHandler(this), new LoadFailureHandler(this), (r)->display.asyncExec(r));		
	}

	/**
	 * Filters the whole model by roleFilter to get the tree input. It then re-evaluates the
	 * buttons, since the selection may change with the new input.
	 */
	final void reloadUsers() {
		userViewer.setInput(userModel.findUsersByRole(this.roleFilter));
		updateButtons();
	}
	
	/**
	 * Opens the dialog in add mode. On OK, the new user joins the model, and if the current filter
	 * would hide that user, the filter resets to <any> so the user can be selected and shown.
	 */
	protected void addUser() {
		UserDialog dialog = new UserDialog(getShell(), true, this.roleService);
		dialog.setContext(this.server, databaseName);
		if (dialog.open() != Window.OK) {
			return;
		}
		
		User newUser = dialog.getUser();
		
		this.userModel.addUser(newUser);

		if (!newUser.hasRole(this.roleFilter)) {
			this.roleFilter = new Role();
		}

		// updateRoleFilter must run before reloadUsers because it may reset roleFilter, which
		// reloadUsers reads.
		updateRoleFilter();
		reloadUsers();
		
		StructuredSelection selection = new StructuredSelection(newUser);
		this.userViewer.setSelection(selection, true);
	}

	/**
	 * Edits the first selected item when it is a user and editing is allowed. The dialog gets
	 * user.copy(), and only on OK is the listed user updated from the dialog's result through
	 * copyFrom.
	 */
	protected void editUser() {
		TreeItem[] selection = userTree.getSelection();
		if (selection == null || selection.length == 0) {
			return;
		}
		
		Map permissions = computePermissions();
		// Applies the same rule that disables the Edit button; the unboxing cannot fail because
		// computePermissions sets this key in every branch.
		if (!((Boolean) permissions.get(ALLOW_EDIT_KEY))) {
			// Edit button disabled
			return;
		}
		
		Object firstSelected = selection[0].getData();
		if (!(firstSelected instanceof User)) {
			return;
		}
		User user = (User) firstSelected;
		
		UserDialog dialog = new UserDialog(getShell(), false, this.roleService);
		dialog.setContext(this.server, databaseName);
		dialog.editUser(user.copy());
		if (dialog.open() != Window.OK) {
			return;
		}
		user.copyFrom(dialog.getUser());
		userViewer.refresh(user, true);
		updateRoleFilter();
		reloadUsers();
	}
	
	/**
	 * Collects the selected user rows, skipping role rows, asks for confirmation and then asks the
	 * service to remove them. The model and tree change only in the drop handlers.
	 */
	protected void dropUsers() {
		TreeItem[] selection = userTree.getSelection();
		if (selection == null || selection.length == 0) {
			return;
		}
		
		List targetUsers = new ArrayList();
		for (TreeItem target : selection) {
			Object firstSelected = target.getData();
			if (!(firstSelected instanceof User)) {
				continue;
			}
			targetUsers.add(((User) firstSelected));
		}
		
		if (targetUsers.size() == 0) {
			return;
		}
		
		String confirmMessage;
		// One user is named in the prompt; two or more are counted instead, for example Drop 3
		// users?.
		if (targetUsers.size() == 1) {
			String userName = ((User) targetUsers.get(0)).getName();
			confirmMessage = "Drop user \"" + userName + "\" ?"; 
		} else {
			confirmMessage = "Drop " + targetUsers.size() + " users?"; 
		}
		
		if (!MessageDialog.openQuestion(getShell(), "Drop User", confirmMessage)) {
			return;
		}

		Display display = getShell().getDisplay();
		roleService.removeUsers(this.server, this.databaseName, targetUsers, 
				new DropSuccessHandler(this), new DropFailureHandler(this), (r)->display.asyncExec(r));
	}

	/**
	 * Asks for roles first and only then reads the tree selection, so an empty selection after the
	 * chooser closes grants nothing. Role rows are skipped, so only user rows are passed on.
	 */
	protected void grantRoles() {
		RoleChooserDialog chooser = new RoleChooserDialog(getShell(), this.roleService,
				server, databaseName);
		
		chooser.setOkButtonText("Grant");
		
		if (chooser.open() != Window.OK) {
			return;
		}
		
		List<Role> roles = chooser.getSelectedRoles();

		List<User> users = new ArrayList();

		TreeItem[] selection = userTree.getSelection();
		if (selection == null || selection.length == 0) {
			return;
		}
		

		for (TreeItem target : selection) {
			Object firstSelected = target.getData();
			if (!(firstSelected instanceof User)) {
				continue;
			}
			users.add(((User) firstSelected));
		}
		

		Display display = getShell().getDisplay();

		// GrantSuccessHandler rebuilds the filter and refreshes the tree; GrantFailureHandler
		// refreshes it and reports the error.
		roleService.grantRoles(server, users, roles, new GrantSuccessHandler(this), new GrantFailureHandler(this), (r)->display.asyncExec(r));
		
	}
	
	/**
	 * Asks for confirmation and then groups the selected role rows by the user that getUser
	 * returns, skipping user rows. For example, two roles of user A and one of user B give a map
	 * with two entries, holding lists of two and one.
	 */
	protected void revokeRoles() {
		Map<User, List<Role>> revokes = new HashMap();

		TreeItem[] selection = userTree.getSelection();
		if (selection == null || selection.length == 0) {
			return;
		}
		
		// Get confirm
		if (!MessageDialog.openQuestion(getShell(), "Revoke Roles", "Revoke selected user roles?")) {
			return;
		}
		
		for (TreeItem target : selection) {
			Object firstSelected = target.getData();
			if (!(firstSelected instanceof Role)) {
				continue;
			}
			Role role = ((Role) firstSelected);
			User user = role.getUser();
			
			List<Role> roles = revokes.get(user);
			if (roles == null) {
				roles = new ArrayList();
				revokes.put(user, roles);
			}
			roles.add(role);
		}
		
		Display display = getShell().getDisplay();
		// The grouped map goes to updateRoles together with RefreshCallback and
		// RevokeRolesCallback; the panel's model is not touched here.
		roleService.updateRoles(this.server, revokes, new RefreshCallback(this), new RevokeRolesCallback(this), (r)->display.asyncExec(r));
	}

	/**
	 * Rebuilds filterEntries and the combo in step: index 0 is <any>, followed by one entry per
	 * role and database pair in the model, in the sorted map's key order. For example, read on two
	 * databases and write on one give items 0 to 3: <any>, the two read entries, then write. The
	 * item that sameAs matches to roleFilter is selected.
	 */
	protected void updateRoleFilter() {
		this.filterEntries.clear();
		
		this.filterEntries.add(new Role());
		// removeAll also clears the selection, so the check at the end sees only what this rebuild
		// selected.
		roleCombo.removeAll();
		roleCombo.add("<any>");
		if (roleFilter.getName().isEmpty()) {
			roleCombo.select(0);
		}
		SortedMap<String, Set<String>> roleDatabases = userModel.getRoleDatabases();
		int index = 1;
		for (String roleName : roleDatabases.keySet()) {
			for (String database : roleDatabases.get(roleName)) {
				Role role = new Role(roleName, database);
				filterEntries.add(role);
				roleCombo.add(roleName + " @ " + database);
				if (role.sameAs(roleFilter)) {
					roleCombo.select(index);
				}
				index++;
			}
		}
		// No item matched, for example because the filtered role left the model after a drop. The
		// combo falls back to <any>, and roleFilter is reset to match it.
		if (roleCombo.getSelectionIndex() < 0) {
			roleCombo.select(0);
			roleFilter = new Role();
		}
	}
	
	/**
	 * Derives from the tree selection whether edit, drop, grant and revoke apply: edit needs
	 * exactly one user row, drop and grant need only user rows, and revoke needs only role rows.
	 * All four keys are set on every path. For example, two users give false, true, true, false,
	 * while a user and a role together give all false.
	 */
	protected Map computePermissions() {
		Map perms = new HashMap();
		
		TreeItem[] selection = userTree.getSelection();
		if (selection == null || selection.length == 0) {
			perms.put(ALLOW_EDIT_KEY, false);
			perms.put(ALLOW_DROP_KEY, false);
			perms.put(ALLOW_GRANT_KEY, false);
			perms.put(ALLOW_REVOKE_KEY, false);
			return perms;
		}
		
		// Check edit option
		if (selection.length > 1) {
			perms.put(ALLOW_EDIT_KEY, false);
		} else {
			if (!(selection[0].getData() instanceof User)) {
				perms.put(ALLOW_EDIT_KEY, false);
			} else {
				perms.put(ALLOW_EDIT_KEY, true);
			}
		}
		
		// Get drop, grant and revoke option
		boolean anyUser = false;
		boolean anyRole = false;
		
		boolean allowDrop = false;
		boolean allowGrant = false;
		boolean allowRevoke = false;

		for (TreeItem item : selection) {
			// Once both kinds have been seen, the result can no longer change, so the scan stops
			// early.
			if (anyUser && anyRole) {
				break;
			}
			if (item.getData() instanceof User) {
				anyUser = true;
				allowDrop = true;
				allowGrant = true;
			} else if (item.getData() instanceof Role) {
				anyRole = true;
				allowRevoke = true;
			}
		}

		// A mixed selection of users and roles allows none of these
		if (anyRole && anyUser) {
			allowDrop = false;
			allowGrant = false;
			allowRevoke = false;
		}
		
		perms.put(ALLOW_DROP_KEY, allowDrop);
		perms.put(ALLOW_GRANT_KEY, allowGrant);
		perms.put(ALLOW_REVOKE_KEY, allowRevoke);
		
		return perms;
	}

	/**
	 * Add and Refresh are always enabled here; the other four buttons follow computePermissions.
	 */
	protected void updateButtons() {
		Map permissions = computePermissions();

		addButton.setEnabled(true);
		
		editButton.setEnabled((Boolean) permissions.get(ALLOW_EDIT_KEY));
		dropButton.setEnabled((Boolean) permissions.get(ALLOW_DROP_KEY));
		grantButton.setEnabled((Boolean) permissions.get(ALLOW_GRANT_KEY));
		revokeButton.setEnabled((Boolean) permissions.get(ALLOW_REVOKE_KEY));
		refreshButton.setEnabled(true);
	}
	
}
