/*
 * Dialog for creating a user or editing one, with name and password fields, a roles table and a
 * JSON custom-data editor. Callers choose the mode in the constructor, then call setContext, and
 * editUser when editing, before the dialog is built, because the roles tab and afterCreate read
 * the user, connection and database name. Submitting copies the form into the user, parses the
 * custom data and passes the user to the service. The service also gets success and failure
 * handlers and an executor that queues their callbacks on the UI thread. Those handlers close the
 * dialog or re-enable the submit button.
 */
package unnamed;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.window.Window;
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

/**
 * A dialog for adding or editing a user.
 */
public class UserDialog extends BaseDialog {
    /**
     * Shown under the password field when editing, since the stored password is never loaded into
     * the field.
     */
    private final String passwordSetHint = "The password is set, but not shown. Use the field above to set a new password.";
    private final String passwordRequiredHint = "Use the field above to set the password. The password must be set.";
    private final char revealEchoChar = '\0';
    /**
     * Mask applied to the password field; PasswordVisibilityListener toggles between it and zero
     * to hide or reveal the text.
     */
    final char maskEchoChar;

    protected final UserService service;
    /**
     * True when creating a user; it picks the submit label, the password hint and whether
     * okPressed calls addUser or updateUser.
     */
    protected boolean adding;

    protected Connection2 connection;
    protected String databaseName;
    /**
     * The user being added or edited; created empty by the constructor when adding, otherwise set
     * by editUser, and filled from the form in place by okPressed.
     */
    protected User user;

    protected Composite serverPanel;
    protected Label serverLabel;
    protected Label databaseLabel;

    protected Text passwordField;
    Label passwordHintLabel;

    private SearchableEditor customDataEditor;
    private Text nameField;
    /**
     * Also read by the result handlers: once it is disposed the dialog is gone and their callbacks
     * do nothing.
     */
    Table rolesTable;
    private TableViewer rolesViewer;
    /**
     * Disabled while a save request runs and re-enabled by the failure handlers.
     */
    Button submitButton;
    private TabFolder tabFolder;
    private TabItem customDataTab;
    /**
     * Name the user had when editUser was called; updateUser compares the edited name against it
     * to detect a rename and passes it to replaceUser.
     */
    private String originalName;

    /**
     * In edit mode user stays null and no title is set until editUser is called.
     */
    public UserDialog(Shell shell, boolean adding, UserService service) {
        super(shell);
        this.service = service;

        this.adding = adding;
        if (adding) {
            user = new User();
            setTitle2("Add User");
        }

        // A filled circle is the mask on macOS and Windows, an asterisk elsewhere.
        if (OperatingSystem.isMac() || OperatingSystem.isWindows()) {
            this.maskEchoChar = '\u25CF';
        } else {
            this.maskEchoChar = '*';
        }
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite area = (Composite) super.createDialogArea(parent);
        // The minimum size stops the grid from shrinking the area below 600 by 400 pixels.
        GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
        data.minimumWidth = 600;
        data.minimumHeight = 400;
        area.setLayoutData(data);
        GridLayout layout = new GridLayout(1, false);
        layout.marginHeight = 10;
        layout.marginWidth = 10;
        layout.horizontalSpacing = 10;
        layout.verticalSpacing = 10;
        area.setLayout(layout);

        // A one-column grid stacks the server info, a separator, the credentials and then the tab
        // folder, which alone grabs extra vertical space.
        createServerInfo(area);

        Label sep = new Label(area, SWT.SEPARATOR | SWT.HORIZONTAL);
        sep.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

        createCredentialsArea(area);

        tabFolder = new TabFolder(area, SWT.NONE);
        tabFolder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        TabItem item = new TabItem(tabFolder, SWT.NONE);
        item.setText("Roles");
        final Control rolesTab = createRolesTab(tabFolder);
        item.setControl(rolesTab);

        customDataTab = new TabItem(tabFolder, SWT.NONE);
        customDataTab.setText("Custom Data");
        final Control customDataTabContent = createCustomDataTab(tabFolder);
        customDataTab.setControl(customDataTabContent);

        return area;
    }

    protected void createCredentialsArea(Composite parent) {
        Composite credentials = new Composite(parent, SWT.NONE);
        credentials.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
        // Three columns, padded with empty labels so rows line up: Name label, field, empty cell;
        // Password label, field, eye icon; then empty cell, hint, empty cell.
        credentials.setLayout(GridLayoutFactory.fillDefaults().numColumns(3).extendedMargins(0, 0, 0, 0).create());

        Label label = new Label(credentials, SWT.NONE);
        label.setText("Name:");
        nameField = new Text(credentials, SWT.BORDER);
        nameField.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));

        label = new Label(credentials, SWT.NONE);

        label = new Label(credentials, SWT.NONE);
        label.setText("Password:");
        passwordField = new Text(credentials, SWT.BORDER);
        passwordField.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));
        passwordField.setEchoChar(maskEchoChar);

        label = PopupHelper.createPlainLabel(credentials);
        label.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
        label.setImage(ImageCache.getImage("/t3/utils/fc/connman/16x16/eye.png"));
        // This second layout data replaces the one set just above and fixes the icon cell at a 20
        // by 20 hint.
        label.setLayoutData(GridDataFactory.fillDefaults().hint(20, 20).create());
        label.setAlignment(SWT.CENTER);
        label.addMouseListener(new PasswordVisibilityListener(this, label));
        new Label(credentials, SWT.NONE);

        passwordHintLabel = new Label(credentials, SWT.NONE);
        passwordHintLabel.setText(passwordRequiredHint);
        passwordHintLabel.setLayoutData(GridDataFactory.fillDefaults().align(SWT.FILL, SWT.CENTER).grab(true, false).create());

        new Label(credentials, SWT.NONE);
    }

    protected void createServerInfo(Composite parent) {
        serverPanel = new Composite(parent, SWT.NONE);
        final GridData gd_serverPanel = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
        serverPanel.setLayoutData(gd_serverPanel);
        // Eight columns on one row; the four children fill the first four as icon and label pairs
        // for the server and the database.
        GridLayout layout = new GridLayout(8, false);
        layout.marginBottom = 0;
        layout.marginTop = 5;
        layout.marginHeight = 0;
        layout.marginLeft = 3;
        layout.marginRight = 3;
        layout.marginWidth = 0;
        layout.verticalSpacing = 0;
        layout.horizontalSpacing = 2;
        serverPanel.setLayout(layout);

        Label label = new Label(serverPanel, SWT.NONE);
        label.setImage(ImageCache.getImage("/t3/utils/fc/connection/16x16/database_server.png"));

        serverLabel = new Label(serverPanel, SWT.NONE);
        serverLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));

        label = new Label(serverPanel, SWT.NONE);
        label.setImage(ImageCache.getImage("/t3/utils/fc/connection/16x16/database.png"));

        databaseLabel = new Label(serverPanel, SWT.NONE);
        databaseLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
    }

    protected Control createCustomDataTab(Composite parent) {
        Composite tab = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout(1, false);
        layout.marginHeight = 10;
        layout.marginWidth = 10;
        layout.horizontalSpacing = 10;
        layout.verticalSpacing = 5;
        layout.marginTop = 0;
        tab.setLayout(layout);

        Label label = new Label(tab, SWT.NONE);
        label.setText("Custom Data");

        Composite editorArea = new Composite(tab, SWT.NONE);
        editorArea.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        editorArea.setLayout(PopupHelper.createZeroMarginLayout(1));
        customDataEditor = new SearchableEditor(editorArea, SWT.NONE, 13);
        customDataEditor.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        // Placeholder text; afterCreate replaces it with the user's formatted custom data.
        customDataEditor.getDocument().set("{\n}");

        Button button = new Button(tab, SWT.PUSH);
        button.setText("Validate JSON");
        button.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
        button.addSelectionListener(new ValidateJsonListener2(this));

        return tab;
    }

    protected Control createRolesTab(Composite parent) {
        Composite tab = new Composite(parent, SWT.NONE);
        tab.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        GridLayout layout = new GridLayout(2, false);
        layout.marginHeight = 10;
        layout.marginWidth = 10;
        layout.horizontalSpacing = 10;
        layout.verticalSpacing = 5;
        layout.marginTop = 0;
        tab.setLayout(layout);

        Composite tableArea = new Composite(tab, SWT.NONE);
        tableArea.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        rolesTable = new Table(tableArea, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL | SWT.FULL_SELECTION);
        rolesTable.setHeaderVisible(true);
        // Grid lines are hidden on Windows and shown on other platforms.
        if (OperatingSystem.isWindows()) {
            rolesTable.setLinesVisible(false);
        } else {
            rolesTable.setLinesVisible(true);
        }

        TableColumn roleColumn = new TableColumn(rolesTable, SWT.NONE);
        roleColumn.setText("Role");
        TableColumn databaseColumn = new TableColumn(rolesTable, SWT.NONE);
        databaseColumn.setText("Database");

        TableColumnLayout columnLayout = new TableColumnLayout();
        // Equal weights split the table width evenly: 5 of a total 10 gives each column half.
        columnLayout.setColumnData(roleColumn, new ColumnWeightData(5));
        columnLayout.setColumnData(databaseColumn, new ColumnWeightData(5));
        tableArea.setLayout(columnLayout);

        rolesViewer = new ExtendedTableViewer(rolesTable);
        TableViewerColumn roleViewerColumn = new TableViewerColumn(rolesViewer, roleColumn);
        TableViewerColumn databaseViewerColumn = new TableViewerColumn(rolesViewer, databaseColumn);

        roleViewerColumn.setLabelProvider(new RoleNameLabelProvider(this));
        databaseViewerColumn.setLabelProvider(new RoleDatabaseLabelProvider(this));
        rolesViewer.setContentProvider(new ArrayContentProvider());
        // This dereferences user, so in edit mode editUser must run before the dialog area is
        // built; grants and revokes change this same collection and a refresh shows them.
        rolesViewer.setInput(user.getRoles());

        // The Delete key removes the selected roles through deleteSelectedRoles.
        rolesTable.addKeyListener(new DeleteKeyListener3(this));

        final Menu menu = new Menu(rolesTable);
        rolesTable.setMenu(menu);
        menu.addMenuListener(new RevokeMenuListener(this, menu));

        // On macOS the table is packed and redrawn now, and a full relayout of its parent is
        // queued to run after the current event.
        if (OperatingSystem.isMac()) {
            rolesTable.pack();
            rolesTable.getParent().redraw();
            rolesTable.getDisplay().asyncExec(() -> rolesTable.getParent().layout(true, true));
        }

        Composite buttonArea = new Composite(tab, SWT.NONE);
        buttonArea.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true));
        final GridLayout buttonLayout = PopupHelper.createZeroMarginLayout(1);
        buttonLayout.verticalSpacing = 2;
        buttonArea.setLayout(buttonLayout);

        Button grantButton = new Button(buttonArea, SWT.PUSH);
        grantButton.setText("Grant Roles...");
        grantButton.setAlignment(SWT.CENTER);
        grantButton.addListener(SWT.Selection, e -> grantRoles());

        Button revokeButton = new Button(buttonArea, SWT.PUSH);
        revokeButton.setText("Revoke Roles");
        revokeButton.setAlignment(SWT.CENTER);
        revokeButton.addSelectionListener(new RevokeRoleDialogListener(this));

        return tab;
    }

    @Override
    protected void afterCreate() {
        // Reads connection and databaseName, so setContext must have run before the dialog is
        // created.
        serverLabel.setText(connection.getConnectionInfo().toShortString());
        databaseLabel.setText(databaseName);
        serverPanel.layout(true, true);

        nameField.setText(user.getName());
        // The field is cleared even when editing; the hint then explains that the stored password
        // is not shown.
        passwordField.setText("");
        if (adding) {
            passwordHintLabel.setText(passwordRequiredHint);
        } else {
            passwordHintLabel.setText(passwordSetHint);
        }

        // Replaces the placeholder JSON with the service's formatting of the user's custom data.
        customDataEditor.getDocument().set(service.formatCustomData(user));
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        // Kept as submitButton so the save and failure paths can disable and re-enable it.
        submitButton = createButton(parent, IDialogConstants.OK_ID, adding ? "Add User" : "Update User", true);
        createButton(parent, IDialogConstants.CANCEL_ID, "Cancel", false);
    }

    /**
     * When adding, also stamps the new user with this database name.
     */
    public void setContext(Connection2 connection, String databaseName) {
        this.connection = connection;
        this.databaseName = databaseName;
        if (adding) {
            user.setDatabase(databaseName);
        }
    }

    public User getUser() {
        return user;
    }

    /**
     * Sets the user to edit, titles the dialog with its name and records originalName for rename
     * detection in updateUser.
     */
    public void editUser(User user) {
        this.user = user;
        setTitle2("Edit User " + user.getName());
        originalName = user.getName();
    }

    @Override
    protected void okPressed() {
        // Name and password are written into the user before the custom data is checked, so they
        // stay on it even if validation fails and the dialog remains open. An empty password field
        // gives an empty password.
        user.setName(nameField.getText());
        user.setPassword(passwordField.getText());
        final DocumentNode customData = validateCustomData(false);
        // Null means the JSON did not parse; the error has been shown and the dialog stays open.
        if (customData == null) return;
        user.setCustomData(customData);

        if (adding) {
            addUser();
        } else {
            updateUser();
        }
    }

    /**
     * Parses the editor text through the service and returns the node, or null when parsing fails.
     * On failure it reports the line and column, switches to the Custom Data tab and puts the
     * caret at the error offset. showSuccess is true only when called from the Validate JSON
     * button.
     */
    protected DocumentNode validateCustomData(boolean showSuccess) {
        DocumentNode customData = null;
        try {
            customData = service.parseJson(customDataEditor.getDocument().get());
            if (showSuccess) {
                MessageDialog.openInformation(getShell(), "JSON Validation", "JSON ok");
            }
        } catch (JsonParseException e) {
            MessageDialog.openInformation(getShell(), "JSON Validation", "Custom data contains invalid JSON:\n" + e.getMessage() + " at line " + e.getLine() + ", col " + e.getColumn());
            tabFolder.setSelection(customDataTab);
            customDataEditor.setSelection(e.getOffset(), e.getOffset());
        }
        return customData;
    }

    /**
     * Revokes the Role behind each selected row, skips rows whose data is not a Role, then
     * refreshes the table; with no selection it does nothing.
     */
    protected void deleteSelectedRoles() {
        final TableItem[] selection = rolesTable.getSelection();
        if (selection == null || selection.length == 0) {
            return;
        }

        for (TableItem item : selection) {
            if (item.getData() instanceof Role) {
                user.revokeRole((Role) item.getData());
            }
        }

        rolesViewer.refresh(true, true);
    }

    /**
     * Opens a role chooser for this connection and database. Cancelling changes nothing; otherwise
     * each chosen role is granted to the user and the table refreshes.
     */
    protected void grantRoles() {
        RoleChooserDialog roleChooser = new RoleChooserDialog(getShell(), service, connection, databaseName);
        roleChooser.setOkButtonText("Grant");
        if (roleChooser.open() != Window.OK) {
            return;
        }
        for (Role role : roleChooser.getSelectedRoles()) {
            user.grantRole(role);
        }

        rolesViewer.refresh(true, true);
    }

    protected void addUser() {
        // Disabled so another click cannot start a second request while this one runs;
        // AddUserFailureHandler turns it back on.
        submitButton.setEnabled(false);
        final Display display = getShell().getDisplay();
        // The last argument is the executor the service gets for its callbacks; asyncExec queues
        // each one on the display's UI thread, where the handlers may touch widgets.
        service.updateUser(connection, databaseName, user, new UserSavedHandler(this), new AddUserFailureHandler(this), (runnable) -> display.asyncExec(runnable));
    }

    protected void updateUser() {
        // A changed name needs confirmation because, as the prompt says, the user is dropped and
        // re-inserted under the new name; declining leaves the dialog open with the button still
        // enabled.
        if (!originalName.equals(user.getName()) && !MessageDialog.openQuestion(getShell(), "Update User", "MongoDB doesn't directly support changing the name of an existing user.\n\nDo you want to drop the original user and re-insert it under the new name?")) {
            return;
        }

        submitButton.setEnabled(false);
        final Display display = getShell().getDisplay();
        // replaceUser receives both the edited user and the name it had when editing began.
        service.replaceUser(connection, databaseName, user, originalName, new UpdateUserSuccessHandler(this), new UpdateUserFailureHandler(this), runnable -> display.asyncExec(runnable));
    }

    // Lets the result handlers close the dialog without running okPressed() again.
    void closeWithOk() {
        super.okPressed();
    }
}
