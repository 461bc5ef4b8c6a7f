/*
 * A modal dialog for adding, editing or viewing a role, built as three tabs: users granted the
 * role, the role's privileges tree, and the roles it inherits from. The mode chosen at
 * construction sets the title, which fields and buttons are editable, and what OK does. setRole
 * must be called before the dialog is created, because afterCreate copies the role into the
 * widgets and, outside add mode, starts loading grantees. Server work goes through the UserService
 * with a success callback, a failure callback and an executor that posts them to the SWT UI
 * thread. Privilege and inherited-role edits change only the local role object, while adding or
 * removing grantees is sent to the service at once.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import com.google.common.base.Function;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.layout.TreeColumnLayout;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.pmw.tinylog.Logger;

public class RoleEditDialog extends BaseDialog {

	/**
	 * Heading texts for the Granted To tab; the tab starts with the current-DB text, and its label
	 * is passed to both refresh-button listeners.
	 */
	protected static final String grantedUsersCurrentDbLabel = "Users in current DB who have been granted this role:";
	protected static final String grantedUsersAllDbsLabel = "Users in all DBs who have been granted this role:";
	protected TabFolder tabFolder;
	protected TabItem grantedToTab;
	protected TabItem privilegesTab;
	protected TabItem rolesTab;
	/**
	 * Working role, the object returned by role.copy() in setRole; the privilege and role tabs
	 * edit it directly, and getRole returns it.
	 */
	protected Role role;
	protected Connection2 connection;
	protected final UserService roleService;
	protected final RoleDialogMode mode;
	/**
	 * Last user list delivered by the grantee load callback; it is also the grantee viewer's
	 * input, and containsGrantee scans it.
	 */
	protected List grantees = new ArrayList();
	/**
	 * False while the last grantee load was requested with refresh=true; openGrantee reads it to
	 * repeat the same kind of load.
	 */
	protected boolean idle = true;
	
	protected Text nameText;
	protected Text databaseText;
	
	protected Table granteesTable;
	protected TableViewer granteesViewer;
	
	protected Button refreshAllButton;
	protected Button addGranteeButton;
	protected Button removeGranteeButton;
	protected Button refreshCurrentButton;
	protected Button openGranteeButton;
	private Button addPrivilegeButton;
	Button editPrivilegeButton;
	Button removePrivilegeButton;
	private Tree privilegesTree;
	
	/**
	 * Stays null until createPrivilegesTree runs; loadFieldsFromRole checks for that.
	 */
	protected TreeViewer privilegesViewer = null;
	protected TableViewer rolesViewer = null;

	Table rolesTable;

	private Button addRoleButton;

	Button removeRoleButton;


	public RoleEditDialog(Shell parentShell, UserService roleService, RoleDialogMode mode) {
		super(parentShell);
		this.roleService = roleService;
		this.mode = mode;
		// open() then blocks until the dialog closes, so callers can read getRole afterwards.
		this.setBlockOnOpen(true);
		this.setShellStyle(SWT.CLOSE | SWT.TITLE | SWT.APPLICATION_MODAL | SWT.RESIZE);
		
		// The title follows the mode; both view modes share one title.
		switch (mode) {
		case ADD_NEW_2_6:
			this.setTitle2("Add New Role");
			break;
		case EDIT_2_6:
			this.setTitle2("Edit Role");
			break;
		case VIEW_2_6:
		case VIEW_2_4:
			this.setTitle2("View Role");
			break;
		}
	}
	
	public void setRole(Role role) {
		// Later edits act on the object returned by copy(), not on the argument.
		this.role = role.copy();
	}
	
	public Role getRole() {
		return role;
	}
	
	public void setConnection(Connection2 connection) {
		this.connection = connection;
	}

	private void copyFieldsToRole() {
		// Without a role there is nothing to write into; both save methods call this just before
		// handing the role to the service.
		if (role == null)
			return;
		role.setName(nameText.getText());
		role.setDatabase(databaseText.getText());
	}
	
	private void loadFieldsFromRole() {
		// No null check here: setRole must have been called before the dialog is created, or this
		// throws.
		nameText.setText(role.getName());
		databaseText.setText(this.role.getDatabase());
		
		// The viewer guards let this run even if a tab's viewer was never built.
		if (privilegesViewer != null) {
			privilegesViewer.setInput(role.getPrivileges());
			privilegesViewer.refresh();
		}
		if (rolesViewer != null) {
			rolesViewer.setInput(role.getRoles());
			rolesViewer.refresh();
		}
	}
	
	@Override
	protected void afterCreate() {

		loadFieldsFromRole();
		// Only the edit and view modes look up users holding the role; in add mode the Granted To
		// tab stays disabled (see setGranteesEnabled).
		if (isEditMode()) {
			refreshGrantees(false);
		}
	}

	protected boolean isEditMode() {
		return mode == RoleDialogMode.EDIT_2_6 || mode == RoleDialogMode.VIEW_2_6 || mode == RoleDialogMode.VIEW_2_4;
	}
	
	protected void setGranteeButtonsEnabled(boolean enabled) {
		addGranteeButton.setEnabled(enabled);
		refreshCurrentButton.setEnabled(enabled);
		refreshAllButton.setEnabled(enabled);
		// On enable, Remove and Open are not forced on but follow the current selection.
		if (enabled) {
			updateGranteeButtons();
		}
		else {
			removeGranteeButton.setEnabled(enabled);
			openGranteeButton.setEnabled(enabled);
		}
	}
	
	protected void updateGranteeButtons() {
		// Example: no rows selected turns both buttons off; one row turns both on; three rows
		// leave Remove on and Open off, since opening handles a single user.
		TableItem[] selections = granteesTable.getSelection();
		if (selections == null || selections.length == 0) {
			removeGranteeButton.setEnabled(false);
			openGranteeButton.setEnabled(false);
		}
		else {
			removeGranteeButton.setEnabled(true);
			openGranteeButton.setEnabled(selections.length == 1);
		}
	}
	
	protected void refreshGrantees(final boolean refresh) {
		// Records which kind of load this is before it starts; the grantee buttons stay off until
		// the loaded-users callback turns them back on.
		idle = !refresh;
		setGranteeButtonsEnabled(false);
		
		// Set up callback functions.
		Display d = getShell().getDisplay();
		// Posts each callback to the SWT display with asyncExec, so the service's results are
		// handled on the UI thread.
		UiThreadExecutor uiThreadExecutor = (r) -> d.asyncExec(r);
		Function usersLoadedCallback = new UsersLoadedCallback2(this);
		Function failureCallback = new GranteesLoadCallback(this);
		
		// The results arrive later: UsersLoadedCallback2 fills the table, and GranteesLoadCallback
		// is the failure callback.
		roleService.findUsersWithRole(connection, role, refresh, usersLoadedCallback, failureCallback, uiThreadExecutor);
		
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite container = (Composite)super.createDialogArea(parent);
		
		GridData mainContainerLayoutData = new GridData(GridData.FILL_BOTH);
		// The dialog area keeps a minimum size of 450 by 400.
		mainContainerLayoutData.minimumWidth = 450;
		mainContainerLayoutData.minimumHeight = 400;
		container.setLayoutData(mainContainerLayoutData);
		

		// Two columns: labels on the left and fields on the right; the tab folder later spans
		// both.
		GridLayout containerLayout = new GridLayout(2, false);
		containerLayout.marginHeight = 10;
		containerLayout.marginWidth = 10;
		containerLayout.horizontalSpacing = 10;
		containerLayout.verticalSpacing = 10;
		container.setLayout(containerLayout);

		Label nameLabel = new Label(container, SWT.NONE);
		nameLabel.setText("Name:");
		
		nameText = new Text(container, SWT.BORDER);
		nameText.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).align(SWT.FILL, SWT.CENTER).create());
		// The name can be typed only when adding; in edit and view modes it is read-only, and the
		// database field below is never editable.
		nameText.setEditable(mode == RoleDialogMode.ADD_NEW_2_6);
		
		Label databaseLabel = new Label(container, SWT.NONE);
		databaseLabel.setText("Database:");
		
		databaseText = new Text(container, SWT.BORDER);
		databaseText.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).align(SWT.FILL, SWT.CENTER).create());
		databaseText.setEditable(false);
		
		tabFolder = new TabFolder(container, SWT.NONE);
		tabFolder.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true, 2, 1));

		grantedToTab = new TabItem(tabFolder, SWT.NONE);
		grantedToTab.setText("Granted To");
		// Each create method sets its tab's control and assigns the viewer and button fields the
		// rest of the dialog uses.
		createGrantedToTab();
		
		privilegesTab = new TabItem(tabFolder, SWT.NONE);
		privilegesTab.setText("Privileges");
		createPrivilegesTab();
		
		rolesTab = new TabItem(tabFolder, SWT.NONE);
		rolesTab.setText("Roles");
		createRolesTab();
		
		// In add mode the Granted To tab is disabled, so the dialog opens on Privileges instead.
		if (mode == RoleDialogMode.ADD_NEW_2_6) {
			tabFolder.setSelection(privilegesTab);
		}
		
		if (mode != RoleDialogMode.VIEW_2_4) {
		}

		// pack(true) sizes the container from its children's preferred sizes.
		container.pack(true);
		return container;
	}
	
	private void createGrantedToTab() {
		Composite granteesContainer = new Composite(tabFolder, SWT.NONE);
		grantedToTab.setControl(granteesContainer);

		// Two-column grid: the label across both columns, then the table beside a column of
		// buttons, then the refresh buttons under the table.
		GridLayout containerLayout = new GridLayout(2, false);
		containerLayout.marginHeight = 10;
		containerLayout.marginWidth = 10;
		containerLayout.horizontalSpacing = 10;
		containerLayout.verticalSpacing = 5;
		containerLayout.marginTop = 0;
		granteesContainer.setLayout(containerLayout);
		
		Label usersLabel = new Label(granteesContainer, SWT.NONE);
		usersLabel.setText(grantedUsersCurrentDbLabel);
		usersLabel.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).span(2,1).align(SWT.FILL, SWT.CENTER).create());

		Composite granteesListContainer = new Composite(granteesContainer, SWT.NONE);
		granteesListContainer.setLayout(GridLayoutFactory.fillDefaults().create());
		granteesListContainer.setLayoutData(GridDataFactory.fillDefaults().grab(true, true).align(GridData.FILL, GridData.FILL).create());
		createGranteesTable(granteesListContainer);

		Composite buttonsContainer = new Composite(granteesContainer, SWT.NONE);
		// The button column fills vertically but does not grab horizontal space, so the table
		// takes the extra width.
		buttonsContainer.setLayoutData(new GridData(GridData.FILL, GridData.FILL, false, true));
		buttonsContainer.setLayout(PopupHelper.createZeroMarginLayout(1));
		
		addGranteeButton = new Button(buttonsContainer, SWT.PUSH);
		addGranteeButton.setLayoutData(GridDataFactory.fillDefaults().align(GridData.FILL, SWT.CENTER).create());
		addGranteeButton.setText("Add...");
		addGranteeButton.addSelectionListener(new GrantSelectionListener(this));
		
		openGranteeButton = new Button(buttonsContainer, SWT.PUSH);
		openGranteeButton.setLayoutData(GridDataFactory.fillDefaults().align(GridData.FILL, SWT.TOP).create());
		openGranteeButton.setText("Open...");
		// Open and Remove start disabled; updateGranteeButtons enables them once rows are
		// selected.
		openGranteeButton.setEnabled(false);
		openGranteeButton.addSelectionListener(new EditSelectionListener(this));

		removeGranteeButton = new Button(buttonsContainer, SWT.PUSH);
		removeGranteeButton.setLayoutData(GridDataFactory.fillDefaults().align(GridData.FILL, SWT.TOP).create());
		removeGranteeButton.setText("Remove");
		removeGranteeButton.setEnabled(false);
		removeGranteeButton.addSelectionListener(new RemoveSelectionListener(this));
		
		
		// As the fourth child of the two-column grid, this wraps to a new row under the table.
		Composite refreshButtonsContainer = new Composite(granteesContainer, SWT.NONE);
		refreshButtonsContainer.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false));
		
		refreshButtonsContainer.setLayout(PopupHelper.createZeroMarginLayout(2));
		
		refreshCurrentButton = new Button(refreshButtonsContainer, SWT.PUSH);
		refreshCurrentButton.setText("Refresh for current DB");
		refreshCurrentButton.addSelectionListener(new ShowCurrentDbListener(this, usersLabel));

		refreshAllButton = new Button(refreshButtonsContainer, SWT.PUSH);
		refreshAllButton.setText("Refresh for all DBs");
		refreshAllButton.addSelectionListener(new ShowAllDbsListener(this, usersLabel));
		
		// This must run after all five grantee buttons exist, since setGranteeButtonsEnabled
		// touches each one; in add mode it becomes a disable.
		setGranteesEnabled(true);
	}
	
	protected void setGranteesEnabled(boolean enabled) {
		// Add mode always overrides the argument, so the table and its buttons stay off however
		// this is called.
		if (mode == RoleDialogMode.ADD_NEW_2_6)
			enabled = false;
		granteesTable.setEnabled(enabled);
		setGranteeButtonsEnabled(enabled);
	}

	
	protected void createGranteesTable(Composite parent) {
		
		Composite tableWrapper = new Composite(parent, SWT.NONE);
		tableWrapper.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
		// MULTI lets several grantees be removed at once; openGrantee still needs exactly one.
		granteesTable = new Table(tableWrapper, SWT.H_SCROLL | SWT.V_SCROLL | SWT.MULTI | SWT.BORDER);
		granteesTable.setHeaderVisible(true);
		if (OperatingSystem.isWindows())
			granteesTable.setLinesVisible(false);
		else
			granteesTable.setLinesVisible(true);
		
		granteesTable.addKeyListener(new DeleteKeyListener5(this));
		
		TableColumn nameColumn = new TableColumn(granteesTable, SWT.NONE);
		nameColumn.setText("User");

		TableColumnLayout tableColumnLayout = new TableColumnLayout();
		// Weight 1 on the only column lets it take the full table width.
		tableColumnLayout.setColumnData(nameColumn, new ColumnWeightData(1));

		tableWrapper.setLayout(tableColumnLayout);

		// The viewer wraps the table built above; ArrayContentProvider takes the user list that
		// the load callback sets as input.
		granteesViewer = new TableViewer(granteesTable);
		TableViewerColumn nameColumnViewer = new TableViewerColumn(granteesViewer, nameColumn);

		nameColumnViewer.setLabelProvider(new GranteeLabelProvider(this));

		granteesViewer.setContentProvider(new ArrayContentProvider());
		
		granteesViewer.addSelectionChangedListener(new GranteeSelectionListener(this));
		
        // The menu starts empty; GranteeMenuListener fills it each time it is shown.
        final Menu menu = new Menu(granteesTable);
        granteesTable.setMenu(menu);
        
        menu.addMenuListener(new GranteeMenuListener(this,menu));
        
		// On Mac the table is packed and redrawn at once, and a full relayout of its parent is
		// queued with asyncExec to run after the current event handling.
		if (OperatingSystem.isMac()) {
			granteesTable.pack();
			granteesTable.getParent().redraw();
	        granteesTable.getDisplay().asyncExec(() -> granteesTable.getParent().layout(true, true));
		}
	}
	
	private void createPrivilegesTab() {
		Composite container = new Composite(tabFolder, SWT.NONE);
		privilegesTab.setControl(container);

		GridLayout layout = new GridLayout(2, false);
		layout.marginHeight = 10;
		layout.marginWidth = 10;
		layout.horizontalSpacing = 10;
		layout.verticalSpacing = 5;
		layout.marginTop = 0;
		container.setLayout(layout);
		
		Label tableLabel = new Label(container, SWT.NONE);
		tableLabel.setText("Privileges granted to this role:");
		tableLabel.setLayoutData(GridDataFactory.fillDefaults().grab(true,false).align(SWT.FILL, SWT.CENTER).span(2, 1).create());
		
		Composite privilegesTableContainer = new Composite(container, SWT.NONE);
		privilegesTableContainer.setLayout(GridLayoutFactory.fillDefaults().create());
		// Spanning five rows lets the Add, Edit and Remove buttons stack one per row in the second
		// column beside the tree.
		privilegesTableContainer.setLayoutData(GridDataFactory.fillDefaults()
				.align(SWT.FILL, SWT.FILL)
				.grab(true, true)
				.span(1, 5)
				.create());
		createPrivilegesTree(privilegesTableContainer);
		
		addPrivilegeButton = new Button(container, SWT.PUSH);
		addPrivilegeButton.setLayoutData(GridDataFactory.fillDefaults().align(GridData.FILL, SWT.CENTER).create());
		addPrivilegeButton.setText("Add...");
		addPrivilegeButton.addSelectionListener(new AddPrivilegeListener(this));
		
		editPrivilegeButton = new Button(container, SWT.PUSH);
		editPrivilegeButton.setLayoutData(GridDataFactory.fillDefaults().align(GridData.FILL, SWT.CENTER).create());
		editPrivilegeButton.setText("Edit...");
		editPrivilegeButton.addSelectionListener(new EditPrivilegeListener(this));
		
		removePrivilegeButton = new Button(container, SWT.PUSH);
		removePrivilegeButton.setLayoutData(GridDataFactory.fillDefaults().align(GridData.FILL, SWT.CENTER).create());
		removePrivilegeButton.setText("Remove");
		removePrivilegeButton.addSelectionListener(new RemoveButtonListener(this));

		// In both view modes the tree stays enabled for browsing while the three buttons are
		// forced off.
		setPrivilegeButtonsEnabled(true);

		// This is added after createPrivilegesTree, which is where privilegesViewer is assigned.
		privilegesViewer.addSelectionChangedListener(new SelectionButtonsUpdater(this));
	}

	protected void addPrivilege() {
		ResourceDialog dlg = new ResourceDialog(getShell(), roleService);
		dlg.setTitle2("Add New Privilege");
		// A new privilege starts on this role's database, taken from the database field.
		dlg.setResource(new Privilege(Resource.forNamespace(databaseText.getText(), "")));
		dlg.setConnection(connection);
		// 0 is Window.OK; a cancelled dialog changes nothing.
		if (0 == dlg.open()) {
			// Only the local role changes here; nothing is sent to the service.
			role.getPrivileges().add(dlg.getResource());
			privilegesViewer.refresh();
		}
	}

	protected void editPrivilege() {
		IStructuredSelection selection = (IStructuredSelection)privilegesViewer.getSelection();
		// With zero or several entries selected there is nothing to edit.
		if (selection.size() != 1)
			return;
		Privilege realTarget = null;
		Object target = selection.getFirstElement();
		if (target instanceof Privilege) {
			realTarget = (Privilege)selection.getFirstElement();
		}
		else {
			// nested element - take the privilege at the root of its tree path
			ITreeSelection treeSelection = (ITreeSelection)selection;
			TreePath[] paths = treeSelection.getPathsFor(target);
			// More than one path means the same element sits under several privileges, so its
			// owner is ambiguous; the edit is logged and dropped.
			if (paths.length != 1) {
				Logger.error("Failed to extract the path {0}",Arrays.toString(paths));
				return;
			}
			// Example: a child selected under privilege P has the path [P, child], so P is the
			// privilege edited.
			realTarget = (Privilege)paths[0].getFirstSegment();
		}
		ResourceDialog dlg = new ResourceDialog(getShell(), roleService);
		dlg.setTitle2("Edit Privilege");
		dlg.setResource(realTarget);
		dlg.setConnection(connection);
		if (0 == dlg.open()) {
			// The result is copied into the existing privilege instead of replacing it, so the
			// object in the role's list keeps its identity; refresh(true) then updates the labels.
			dlg.getResource().copyTo(realTarget);
			privilegesViewer.refresh(true);			
		}
	}
	
	protected void setPrivilegeButtonsEnabled(boolean enabled) {
		// The tree follows the argument before the view-mode override, so the view modes keep the
		// tree usable.
		privilegesTree.setEnabled(enabled);
		if (mode == RoleDialogMode.VIEW_2_6 || mode == RoleDialogMode.VIEW_2_4)
			enabled = false;
		addPrivilegeButton.setEnabled(enabled);
		editPrivilegeButton.setEnabled(enabled);
		removePrivilegeButton.setEnabled(enabled);
	}

	protected void removePrivileges() {
		IStructuredSelection selection = (IStructuredSelection)privilegesViewer.getSelection();
		if (selection.size() == 0)
			return;
		TreePath[] result = ((ITreeSelection)selection).getPaths();
		for (TreePath p : result) {
			// Each path's first segment is its root privilege, so selecting a nested entry removes
			// the whole privilege that holds it.
			role.getPrivileges().remove(p.getFirstSegment());
		}
		privilegesViewer.refresh();
	}
	private void createPrivilegesTree(Composite parent) {
		Composite tempTreeContainer = new Composite(parent, SWT.NONE);
		tempTreeContainer.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
		tempTreeContainer.setLayout(PopupHelper.createZeroMarginLayout(1));
		
		Composite treeWrapper = new Composite(tempTreeContainer, SWT.NONE);
		treeWrapper.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
		
		privilegesTree = new Tree(treeWrapper, SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.MULTI | SWT.BORDER);
		privilegesTree.setHeaderVisible(true);
		if (OperatingSystem.isWindows())
			privilegesTree.setLinesVisible(false);
		else
			privilegesTree.setLinesVisible(true);

		TreeColumn rightsNameColumn = new TreeColumn(privilegesTree, SWT.NONE);
		rightsNameColumn.setText("Privilege");

		TreeColumnLayout tableColumnLayout = new TreeColumnLayout();
		tableColumnLayout.setColumnData(rightsNameColumn, new ColumnWeightData(1));

		treeWrapper.setLayout(tableColumnLayout);

		privilegesViewer = new TreeViewer(privilegesTree);
		new TreeViewerColumn(privilegesViewer, rightsNameColumn);

		// Labels, tree structure and ordering come from RoleLabelProvider2, TreeContentProvider
		// and CategorySorter; loadFieldsFromRole sets the input later.
		privilegesViewer.setLabelProvider(new RoleLabelProvider2());

		privilegesViewer.setContentProvider(new TreeContentProvider());
		privilegesViewer.setSorter(new CategorySorter(this));
		
		// The tree's keyboard, double-click and context-menu actions are wired here;
		// PrivilegeMenuBuilder is the menu's listener.
		privilegesTree.addKeyListener(new MainKeyListener(this));
		privilegesTree.addMouseListener(new DoubleClickEditListener(this));

		final Menu menu2 = new Menu(privilegesTree);
		privilegesTree.setMenu(menu2);
		menu2.addMenuListener(new PrivilegeMenuBuilder(this, menu2));
		
		if (OperatingSystem.isMac()) {
			privilegesTree.pack();
			privilegesTree.getParent().redraw();
			privilegesTree.getDisplay().asyncExec(() -> privilegesTree.getParent().layout(true, true));
		}
	}


	private void createRolesTab() {
		Composite containerRoles = new Composite(tabFolder, SWT.NONE);
		rolesTab.setControl(containerRoles);
			
		GridLayout containerRolesLayout = new GridLayout(2, false);
		containerRolesLayout.marginHeight = 10;
		containerRolesLayout.marginWidth = 10;
		containerRolesLayout.horizontalSpacing = 10;
		containerRolesLayout.verticalSpacing = 5;
		containerRolesLayout.marginTop = 0;
		containerRoles.setLayout(containerRolesLayout);
		
		Label rolesLabel = new Label(containerRoles, SWT.NONE);
		rolesLabel.setText("Other roles from which this role inherits privileges:");
		rolesLabel.setLayoutData(GridDataFactory.fillDefaults()
				.grab(true, false)
				.span(2,  1)
				.align(SWT.FILL, SWT.CENTER)
				.create());

		Composite rolesListContainer = new Composite(containerRoles, SWT.NONE);
		rolesListContainer.setLayout(GridLayoutFactory.fillDefaults().create());
		// Spanning two rows lets the Add and Remove buttons stack beside the table.
		rolesListContainer.setLayoutData(GridDataFactory.fillDefaults()
				.grab(true, true)
				.align(GridData.FILL, GridData.FILL)
				.span(1,  2)
				.create());
		createRolesTable(rolesListContainer);
		
		addRoleButton = new Button(containerRoles, SWT.PUSH);
		addRoleButton.setLayoutData(GridDataFactory.fillDefaults()
				.align(GridData.FILL, SWT.CENTER)
				.create());
		addRoleButton.setText("Add...");
		addRoleButton.addSelectionListener(new GrantListener(this));
		
		removeRoleButton = new Button(containerRoles, SWT.PUSH);
		removeRoleButton.setLayoutData(GridDataFactory.fillDefaults()
				.align(GridData.FILL, SWT.TOP)
				.create());
		removeRoleButton.setText("Remove");
		removeRoleButton.addSelectionListener(new RevokeListener(this));
		
		setRoleButtonsEnabled(true);
	}
	
	protected void setRoleButtonsEnabled(boolean enabled) {
		rolesTable.setEnabled(enabled);
		// As with privileges, the view modes keep the table enabled but turn the buttons off.
		if (mode == RoleDialogMode.VIEW_2_6 || mode == RoleDialogMode.VIEW_2_4)
			enabled = false;
		addRoleButton.setEnabled(enabled);
		removeRoleButton.setEnabled(enabled);
	}
	
	protected void createRolesTable(Composite parent) {
		Composite tableWrapper = new Composite(parent, SWT.NONE);
		tableWrapper.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
		rolesTable = new Table(tableWrapper, SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.MULTI | SWT.BORDER);
		rolesTable.setHeaderVisible(true);
		if (OperatingSystem.isWindows())
			rolesTable.setLinesVisible(false);
		else
			rolesTable.setLinesVisible(true);
		
		rolesTable.addKeyListener(new RevokeKeyListener(this));
		
		TableColumn roleNameColumn = new TableColumn(rolesTable, SWT.NONE);
		roleNameColumn.setText("Role");
		
		TableColumn roleDbColumn = new TableColumn(rolesTable, SWT.NONE);
		roleDbColumn.setText("Database");
		
		TableColumnLayout tableColumnLayout = new TableColumnLayout();
		// Equal weights split the width evenly between Role and Database.
		tableColumnLayout.setColumnData(roleNameColumn, new ColumnWeightData(5));
		tableColumnLayout.setColumnData(roleDbColumn, new ColumnWeightData(5));

		tableWrapper.setLayout(tableColumnLayout);

		rolesViewer = new TableViewer(rolesTable);
		
		final TableViewerColumn roleNameColumnViewer = new TableViewerColumn(rolesViewer, roleNameColumn);
		final TableViewerColumn roleDbColumnViewer = new TableViewerColumn(rolesViewer, roleDbColumn);
		
		roleNameColumnViewer.setLabelProvider(new NameColumnLabelProvider2(this));
		roleDbColumnViewer.setLabelProvider(new DatabaseColumnLabelProvider(this));
		
		rolesViewer.setContentProvider(new ArrayContentProvider());

		final Menu menu2 = new Menu(rolesTable);
		rolesTable.setMenu(menu2);
		// RevokeMenuListener2 is the listener for this table's context menu.
		menu2.addMenuListener(new RevokeMenuListener2(this,menu2));

		if (OperatingSystem.isMac()) {
			rolesTable.pack();
			rolesTable.getParent().redraw();
	        rolesTable.getDisplay().asyncExec(() -> rolesTable.getParent().layout(true, true));
		}
	}
	
	protected void removeGrantees() {
		final TableItem[] selectedItems = granteesTable.getSelection();
		// With nothing selected there is no prompt and no service call.
		if (selectedItems == null || selectedItems.length == 0)
			return;
		// The prompt's wording depends on the count; for example, three rows give "the 3 selected
		// grantees". Answering No stops here.
		boolean warnUser = selectedItems.length == 1 ? 
				MessageDialog.openQuestion(getShell(), "Remove Grantees", "Revoke this role from the selected grantee?")
				:
				MessageDialog.openQuestion(getShell(), "Remove Grantees", "Revoke this role from the " + selectedItems.length + " selected grantees?");
		if (!warnUser)
			return;

		// A list holding only this role, shared as the value for every selected user.
		List roles = new ArrayList();
		roles.add(role);
		
		HashMap<User, List<Role>> users = new HashMap<User, List<Role>>();
		for (TableItem item : selectedItems) {
			// Rows whose data is not a User are skipped.
			if (item.getData() instanceof User) {
				users.put((User)item.getData(), roles);
			}
		}
		
		Function successCallback = new RemoveGranteesSuccess(this);
		Function failureCallback = new RemoveGranteesFailure(this);
		Display d = getShell().getDisplay();
		UiThreadExecutor uiThreadExecutor = (r) -> d.asyncExec(r);
		
		// The table is not changed here; RemoveGranteesSuccess or RemoveGranteesFailure handles
		// the outcome on the UI thread.
		roleService.updateRoles(connection, users, successCallback, failureCallback, uiThreadExecutor);
	}
	

	protected void addGrantees() {
		// The user chooser gets the connection and the database shown in this dialog.
		UserSelectionDialog dlg = new UserSelectionDialog(getShell(), roleService, connection, databaseText.getText());
		int result = dlg.open();
		// Anything but OK leaves the grantees untouched.
		if (result != Dialog.OK)
			return;
		
		List role2 = new ArrayList();
		role2.add(role);
		List selectedUsers = dlg.getSelectedUsers();
		
		// Set up callback functions.
		final Display d = getShell().getDisplay();
		final UiThreadExecutor uiThreadExecutor = (r) -> d.asyncExec(r);
		final Function successCallback = new AddGranteesSuccess(this);
		final Function failureCallback = new AddGranteesFailure(this);
		
		// Grants the one-element role list to every chosen user; the result comes back through
		// AddGranteesSuccess or AddGranteesFailure.
		roleService.grantRoles(connection, selectedUsers, role2, successCallback, failureCallback, uiThreadExecutor);

	}
	
	protected boolean containsGrantee(User user) {
		// Matches with sameAs rather than equals; before any grantees are loaded the list is empty
		// and the answer is false.
		for (User u : (List<User>) this.grantees) {
			if (u.sameAs(user))
				return true;
		}
		return false;
	}
	
	protected void openGrantee() {		
		TableItem[] selectedItems = granteesTable.getSelection();
		if (selectedItems == null)
			return;
		// Opening works only on exactly one row whose data is a User.
		if (selectedItems.length != 1)
			return;
		
		if (!(selectedItems[0].getData() instanceof User))
			return;
		
		
		User u = (User)selectedItems[0].getData();
		UserDialog dlg = new UserDialog(this.getShell(), false, roleService);
		dlg.setContext(connection, u.getDatabase());
		
		// The user dialog gets u.copy() rather than the row's own object.
		dlg.editUser(u.copy());

		int result = dlg.open();
		// Only an OK close triggers a reload.
		if (result != 0)
			return;
		// Repeats the kind of load last requested: if that was refresh=true, idle is false and
		// refresh is true again.
		boolean refresh = !idle;
		refreshGrantees(refresh);
	}
	
	protected void addRoles() {
		// Offers roles for this role's database, with the OK button labelled Add.
		RoleChooserDialog dlg = new RoleChooserDialog(getShell(), roleService, connection, role.getDatabase());
		dlg.setOkButtonText("Add");
		int res = dlg.open();
		if (res != 0)
			return;
		
		List roles = dlg.getSelectedRoles();
		// This updates only the local role; refresh(true, true) reloads the table, updates its
		// labels and reveals the kept selection.
		role.grantRoles(roles);
		rolesViewer.refresh(true, true);
	}
	
	protected void removeRoles() {
		TableItem[] selectedItems = rolesTable.getSelection();
		if (selectedItems == null || selectedItems.length == 0) {
			return;
		}
		
		List roles = new ArrayList();
		for (TableItem item : selectedItems) {
			// Only rows holding a Role are revoked.
			if (item.getData() instanceof Role)
				roles.add((Role)item.getData());
		}
		role.revokeRoles(roles);
		rolesViewer.refresh(true, true);
	}
	
	@Override
	protected void okPressed() {
		// Add and edit start an asynchronous service call without calling super, so the dialog
		// stays open until closeWithOk is called; the view modes close at once.
		switch (mode) {
		case ADD_NEW_2_6:
			saveNewRole();
			break;
		case EDIT_2_6:
			saveEditedRole();
			break;
		case VIEW_2_6:
		case VIEW_2_4:
		default:
			super.okPressed();
			break;
		}
	}
	
	protected void saveNewRole() {
		// Every editing control is disabled first, so nothing changes the role while the service
		// works on it.
		setPrivilegeButtonsEnabled(false);
		setRoleButtonsEnabled(false);
		setGranteesEnabled(false);
		// The field text is written into the role last, just before the role is handed over.
		copyFieldsToRole();
		
		// Set up callback functions.
		Display d = getShell().getDisplay();
		// ReloadAfterAdd handles success and AddRoleFailure handles failure, both run through the
		// UI-thread executor.
		Function successCallback = new ReloadAfterAdd(this);
		Function failureCallback = new AddRoleFailure(this);
		UiThreadExecutor uiThreadExecutor = (r) -> d.asyncExec(r);
		
		roleService.createRole(connection, role, successCallback, failureCallback, uiThreadExecutor);

	}
	
	protected void saveEditedRole() {
		// Disable all of the controls that would make no sense while role is being saved.
		setPrivilegeButtonsEnabled(false);
		setRoleButtonsEnabled(false);
		setGranteesEnabled(false);
		copyFieldsToRole();
		
		// Set up callback functions.
		Display d = getShell().getDisplay();
		// ReloadAfterUpdate and UpdateRoleFailure receive the outcome on the UI thread.
		Function successCallback = new ReloadAfterUpdate(this);
		Function failureCallback = new UpdateRoleFailure(this);
		UiThreadExecutor uiThreadExecutor = (r) -> d.asyncExec(r);
		
		roleService.dropRole(connection, role, successCallback, failureCallback, uiThreadExecutor);
	}

	/**
	 * Called once the server has saved the role: closes the dialog with OK.
	 */
	void closeWithOk() {
		// Calls the inherited okPressed directly, bypassing this class's override, which in add
		// and edit mode would start another save.
		super.okPressed();
	}
}
