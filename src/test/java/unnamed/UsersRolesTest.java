package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mongodb.MongoClient;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.bson.Document;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Widget;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import unnamed.stub.MongoStandIn;

/**
 * Users and roles from Database ▸ Manage Users / Manage Roles against the
 * stand-in (it reports 5.0.0, so the usersInfo/createUser... command service is used).
 */
@Timeout(120)
class UsersRolesTest {

    /**
     * Shared by all tests; bound to a free port because start is given 0.
     */
    private static MongoStandIn standIn;
    private static MongoClient client;

    @BeforeAll
    static void startServer() {
        standIn = MongoStandIn.start(0);
        client = new MongoClient(MongoStandIn.HOST, standIn.getPort());
        client.getDatabase("shop").getCollection("orders").insertOne(new Document("n", 1));
    }

    @AfterAll
    static void stopServer() {
        // The client is closed before the server it talks to.
        client.close();
        standIn.close();
    }

    @Test
    void userAddedInTheDialogIsListedGrantedRevokedAndDropped() {
        try (TestApp app = new TestApp()) {
            UserPermissionsPanel panel = (UserPermissionsPanel) openView(app, "Manage &Users");
            // The tree stays disabled while users are being read, so this waits for the first load
            // before the test touches it.
            assertTrue(app.waitFor(10_000, panel.userTree::isEnabled));

            // Add...: name, password and the role read chosen in the dialog, Add User
            app.step("Add User", s -> {
                UserDialog dialog = (UserDialog) s.getData();
                // The first Text found in the dialog is taken as the name field; the password is
                // set through the dialog's own field instead.
                TestApp.find(s, Text.class).setText("alice"); // the name field
                dialog.passwordField.setText("secret");
                // click returns true, marking this step as handled once the chooser has been asked
                // for.
                return click(s, "Grant Roles...");
            });
            // Steps run in the order queued: the chooser answers first, then the second Add User
            // step returns to the same dialog to confirm it.
            app.step("Choose Role(s)", chooseRole("read", "Grant"));
            app.step("Add User", s -> click(s, "Add User"));
            app.run(20_000, () -> click(panel, "Add..."));
            assertTrue(app.answered());
            // role("read") builds {role: "read", db: "shop"}, the form usersInfo reports a user's
            // roles in.
            assertEquals(List.of(role("read")), serverRoles("alice"));

            click(panel, "Refresh"); // the tree is disabled until the users are read back
            // rows lists a user followed by its roles indented by two spaces, so one user with one
            // role gives two rows.
            assertTrue(app.waitFor(10_000, () -> panel.userTree.isEnabled() && rows(panel).equals(List.of("alice", "  read@shop"))), rows(panel).toString());

            // Grant Roles... on the user's row
            select(panel, "alice");
            app.step("Choose Role(s)", chooseRole("readWrite", "Grant"));
            app.run(20_000, () -> click(panel, "Grant Roles..."));
            assertTrue(app.answered());
            // The grant reaches the server asynchronously, so the role count is polled rather than
            // asserted at once.
            assertTrue(app.waitFor(10_000, () -> serverRoles("alice").size() == 2), serverRoles("alice") + "");
            assertTrue(app.waitFor(10_000, () -> rows(panel).size() == 3), rows(panel).toString());
            assertEquals(List.of("alice", "  read@shop", "  readWrite@shop"), rows(panel));
            assertEquals(List.of(role("read"), role("readWrite")), serverRoles("alice"));

            // Revoke Role on the role's row
            select(panel, "  read@shop");
            // Revoking asks for confirmation in a box titled Revoke Roles, answered with Yes.
            app.step("Revoke Roles", TestApp.click("&Yes"));
            app.run(20_000, () -> click(panel, "Revoke Role"));
            assertTrue(app.waitFor(10_000, () -> rows(panel).size() == 2), rows(panel).toString());
            assertEquals(List.of("alice", "  readWrite@shop"), rows(panel));
            assertEquals(List.of(role("readWrite")), serverRoles("alice"));

            // Drop
            select(panel, "alice");
            app.step("Drop User", TestApp.click("&Yes"));
            app.run(20_000, () -> click(panel, "Drop"));
            assertTrue(app.waitFor(10_000, () -> !rows(panel).contains("alice")), rows(panel).toString());
            // serverRoles returns null only when no such user exists, so this proves the drop
            // rather than an empty role list.
            assertEquals(null, serverRoles("alice"));
        }
    }

    @Test
    void userWithAnEmptyNameIsRefused() {
        try (TestApp app = new TestApp()) {
            UserPermissionsPanel panel = (UserPermissionsPanel) openView(app, "Manage &Users");
            assertTrue(app.waitFor(10_000, panel.userTree::isEnabled));
            List<String> errors = new ArrayList<>();
            app.step("Add User", s -> {
                ((UserDialog) s.getData()).passwordField.setText("secret");
                return click(s, "Add User");
            });
            // The error box has the same title as the dialog beneath it, so the dialog is told
            // apart by its data being a UserDialog.
            app.step("Add User", s -> { // the error box over the dialog, which has the same title
                for (Shell box : s.getDisplay().getShells()) {
                    if (box.isVisible() && "Add User".equals(box.getText()) && !(box.getData() instanceof UserDialog)) {
                        errors.add(labels(box));
                        return click(box, "OK");
                    }
                }
                // No error box is visible yet; the step is not handled.
                return false;
            });
            // After the refusal the dialog is still open and has to be cancelled.
            app.step("Add User", s -> click(s, "Cancel"));
            app.run(20_000, () -> click(panel, "Add..."));
            assertTrue(app.answered(), "no refusal shown");
            assertEquals(1, errors.size());
            // The empty name is quoted in the message, giving "" between the quotes.
            assertTrue(errors.get(0).startsWith("Failed to add user \"\"."), errors.get(0));
            assertEquals(null, serverRoles(""));
            assertTrue(!rows(panel).contains(""), rows(panel).toString());
        }
    }

    @Test
    void renamingAUserInTheEditDialogRecreatesItWithItsRoles() {
        // bob is created directly on the server with read so that the rename has a role to carry
        // over.
        client.getDatabase("shop").runCommand(new Document("createUser", "bob").append("pwd", "pw")
                .append("roles", List.of(role("read"))));
        try (TestApp app = new TestApp()) {
            UserPermissionsPanel panel = (UserPermissionsPanel) openView(app, "Manage &Users");
            assertTrue(app.waitFor(10_000, () -> panel.userTree.isEnabled() && rows(panel).contains("bob")));
            select(panel, "bob");
            app.step("Edit User bob", s -> {
                TestApp.find(s, Text.class).setText("robert");
                ((UserDialog) s.getData()).passwordField.setText("pw2");
                return click(s, "Update User");
            });
            // Renaming needs a confirmation, since the user is recreated under the new name.
            app.step("Update User", TestApp.click("&Yes"));
            app.run(20_000, () -> click(panel, "Edit..."));
            assertTrue(app.answered());
            // The old name no longer exists and the new one has the same role, which shows the
            // user was recreated with its roles.
            assertEquals(null, serverRoles("bob"));
            assertEquals(List.of(role("read")), serverRoles("robert"));
            assertTrue(rows(panel).contains("robert"), rows(panel).toString());
            assertTrue(!rows(panel).contains("bob"), rows(panel).toString());
        }
    }

    @Test
    void revokingTheLastHolderOfTheFilteredRoleListsEveryUserAgain() {
        client.getDatabase("shop").runCommand(new Document("createUser", "dora").append("pwd", "pw")
                .append("roles", List.of(role("dbAdmin"))));
        client.getDatabase("shop").runCommand(new Document("createUser", "erin").append("pwd", "pw")
                .append("roles", List.of(role("read"))));
        try (TestApp app = new TestApp()) {
            UserPermissionsPanel panel = (UserPermissionsPanel) openView(app, "Manage &Users");
            assertTrue(app.waitFor(10_000, () -> panel.userTree.isEnabled() && rows(panel).contains("erin")));
            // Combo entries are written "role @ db". SWT's select does not send a Selection event,
            // so the event is fired by hand to apply the filter.
            panel.roleCombo.select(List.of(panel.roleCombo.getItems()).indexOf("dbAdmin @ shop"));
            panel.roleCombo.notifyListeners(SWT.Selection, new Event());
            // With the dbAdmin filter only dora is listed, with her one role.
            assertEquals(List.of("dora", "  dbAdmin@shop"), rows(panel));

            select(panel, "  dbAdmin@shop");
            app.step("Revoke Roles", TestApp.click("&Yes"));
            app.run(20_000, () -> click(panel, "Revoke Role"));
            // Once dora loses dbAdmin, nobody holds the filtered role; the combo falls back to
            // "<any>" and erin shows again.
            assertTrue(app.waitFor(10_000, () -> "<any>".equals(panel.roleCombo.getText()) && rows(panel).contains("erin")),
                    panel.roleCombo.getText() + " " + rows(panel));
        } finally {
            // Runs even when an assertion fails, so these users do not leak into other tests
            // sharing the server.
            client.getDatabase("shop").runCommand(new Document("dropUser", "dora"));
            client.getDatabase("shop").runCommand(new Document("dropUser", "erin"));
        }
    }

    @Test
    void roleWithAPrivilegeAndAnInheritedRoleIsListedEditedAndDropped() {
        try (TestApp app = new TestApp()) {
            RoleManagerPanel panel = (RoleManagerPanel) openView(app, "Manage &Roles");
            assertTrue(app.waitFor(10_000, panel.roleTable::isEnabled));

            // Add...: name; Privileges ▸ Add...: shop.orders with find; Roles ▸ Add...: read; OK
            app.step("Add New Role", s -> {
                RoleEditDialog dialog = (RoleEditDialog) s.getData();
                dialog.nameText.setText("auditor");
                // The privileges tab is selected first so that its own Add... button is the one
                // found and clicked.
                dialog.tabFolder.setSelection(dialog.privilegesTab);
                return click((Composite) dialog.privilegesTab.getControl(), "Add...");
            });
            app.step("Add New Privilege", s -> {
                ResourceDialog dialog = (ResourceDialog) s.getData();
                dialog.collectionCombo.setText("orders");
                // A fresh ActionInfo is used to select the action, which relies on the viewer
                // matching elements by equals.
                dialog.availableViewer.setSelection(new StructuredSelection(new ActionInfo("find")));
                // ">" moves the selected action to the granted side; && ensures OK is pressed only
                // after that click.
                return click(s, ">") && click(s, "OK");
            });
            app.step("Add New Role", s -> {
                RoleEditDialog dialog = (RoleEditDialog) s.getData();
                return click((Composite) dialog.rolesTab.getControl(), "Add...");
            });
            app.step("Choose Role(s)", chooseRole("read", "Add"));
            app.step("Add New Role", s -> click(s, "OK"));
            app.run(20_000, () -> click(panel, "Add..."));
            assertTrue(app.answered());
            Document saved = serverRole("auditor");
            // The saved privilege is expected on collection orders of shop, allowing only find.
            assertEquals(List.of(new Document("resource", new Document("db", "shop").append("collection", "orders"))
                    .append("actions", List.of("find"))), saved.get("privileges"));
            assertEquals(List.of(role("read")), saved.get("roles"));

            click(panel, "Refresh");
            // Refresh reloads the roles; the wait ends when auditor is listed and the table is
            // enabled again.
            assertTrue(app.waitFor(10_000, () -> listed(panel, "auditor") != null && panel.roleTable.isEnabled()));
            Role listed = listed(panel, "auditor");
            assertEquals(1, listed.getPrivileges().size());
            Privilege privilege = (Privilege) listed.getPrivileges().get(0);
            assertEquals("shop.orders", privilege.getResource().getDatabase() + "." + privilege.getResource().getCollection());
            assertEquals(List.of(new ActionInfo("find")), privilege.getActions());
            // names joins each role as name@db with commas, so the single inherited role gives
            // "read@shop".
            assertEquals("read@shop", names(listed.getRoles()));

            // Edit...: Granted To lists the role's user; the inherited role removed, OK
            client.getDatabase("shop").runCommand(new Document("createUser", "carol").append("pwd", "pw")
                    .append("roles", List.of(role("auditor"))));
            // carol is created before the dialog opens so that Granted To has a holder to list.
            panel.viewer.setSelection(new StructuredSelection(listed));
            List<String> grantees = new ArrayList<>();
            app.step("Edit Role", s -> {
                RoleEditDialog dialog = (RoleEditDialog) s.getData();
                // Returning false leaves the step unhandled until the grantees table has been
                // filled.
                if (0 == dialog.granteesTable.getItemCount()) {
                    return false; // the grantees are read in the background
                }
                grantees.add(dialog.granteesTable.getItem(0).getText());
                // The only inherited role, read, is in row 0; it is selected, then removed and the
                // dialog confirmed.
                dialog.rolesTable.setSelection(0);
                return click((Composite) dialog.rolesTab.getControl(), "Remove") && click(s, "OK");
            });
            app.run(20_000, () -> click(panel, "Edit..."));
            assertTrue(app.answered());
            // Grantees are shown as "user @ db".
            assertEquals(List.of("carol @ shop"), grantees);
            assertTrue(app.waitFor(10_000, () -> ((List<?>) serverRole("auditor").get("roles")).isEmpty()));
            assertEquals(1, ((List<?>) serverRole("auditor").get("privileges")).size());
            // With no inherited roles left, names joins nothing and gives the empty string.
            assertEquals("", names(listed(panel, "auditor").getRoles()));

            // Remove
            panel.viewer.setSelection(new StructuredSelection(listed(panel, "auditor")));
            app.step("Remove Roles", TestApp.click("&Yes"));
            app.run(20_000, () -> click(panel, "Remove"));
            assertTrue(app.waitFor(10_000, () -> listed(panel, "auditor") == null));
            assertEquals(null, serverRole("auditor"));
        }
    }

    /** Selects the database shop in the tree and fires the Database menu item; the view's tab is selected. */
    private static Composite openView(TestApp app, String menuItem) {
        app.connect(standIn);
        TreeViewer tree = app.window.getNavigator().getTreeViewer();
        // A one-element array lets the lambda record the found item, as it cannot assign a local
        // variable.
        TreeItem[] db = new TreeItem[1];
        assertTrue(app.waitFor(10_000, () -> {
            // Expansion is repeated on each poll so that database nodes loaded after connecting
            // get tree items; item 0 of the tree is the connection.
            tree.expandToLevel(2);
            for (TreeItem item : tree.getTree().getItem(0).getItems()) {
                if (item.getData() instanceof DatabaseNode && "shop".equals(((DatabaseNode) item.getData()).getName())) {
                    db[0] = item;
                }
            }
            return null != db[0];
        }));
        tree.getTree().setSelection(db[0]);
        app.menu(menuItem).notifyListeners(SWT.Selection, new Event());
        // The menu action opens the view as the selected tab, so its control is the view returned.
        Composite view = (Composite) app.window.tabFolder.getSelection().getControl();
        assertNotNull(view);
        return view;
    }

    /** Selects the role of shop with this name once the chooser lists it, and presses its OK button. */
    private static Predicate<Shell> chooseRole(String name, String okLabel) {
        return s -> {
            RoleChooserDialog chooser = (RoleChooserDialog) s.getData();
            for (int i = 0; i < chooser.roleViewer.getTable().getItemCount(); i++) {
                Role role = (Role) chooser.roleViewer.getElementAt(i);
                if (name.equals(role.getName())) {
                    chooser.roleViewer.setSelection(new StructuredSelection(role));
                    return click(s, okLabel);
                }
            }
            // The chooser loads its roles in the background; false leaves the step unhandled until
            // the named role appears.
            return false; // not loaded yet
        };
    }

    private static String labels(Composite parent) {
        String text = "";
        // Walks the children depth first, concatenating every label's text without separators.
        for (org.eclipse.swt.widgets.Control c : parent.getChildren()) {
            text += c instanceof org.eclipse.swt.widgets.Label ? ((org.eclipse.swt.widgets.Label) c).getText()
                    : c instanceof Composite ? labels((Composite) c) : "";
        }
        return text;
    }

    /**
     * Returns true so that it can serve as a step's result or be chained with &&.
     */
    private static boolean click(Composite parent, String label) {
        Widget button = TestApp.findLabelled(parent, label);
        assertNotNull(button, label);
        button.notifyListeners(SWT.Selection, new Event());
        return true;
    }

    /** The users view's rows, expanded: users, and their roles indented. */
    private static List<String> rows(UserPermissionsPanel panel) {
        // expandAll makes the role items under each user exist before they are read.
        panel.userViewer.expandAll();
        List<String> rows = new ArrayList<>();
        for (TreeItem user : panel.userTree.getItems()) {
            rows.add(user.getText());
            for (TreeItem role : user.getItems()) {
                rows.add("  " + role.getText());
            }
        }
        return rows;
    }

    private static void select(UserPermissionsPanel panel, String row) {
        for (TreeItem user : panel.userTree.getItems()) {
            for (TreeItem item : user.getItems()) {
                // Role rows are matched with the same two-space prefix that rows adds, so one
                // string can name a user or a role.
                if (row.equals("  " + item.getText())) {
                    panel.userViewer.setSelection(new StructuredSelection(item.getData()));
                }
            }
            if (row.equals(user.getText())) {
                panel.userViewer.setSelection(new StructuredSelection(user.getData()));
            }
        }
        // Exactly one row must be selected, which fails the test when the string named no row.
        assertEquals(1, panel.userTree.getSelectionCount(), row);
    }

    private static Role listed(RoleManagerPanel panel, String name) {
        for (Object role : panel.roles) {
            if (name.equals(((Role) role).getName())) {
                return (Role) role;
            }
        }
        return null;
    }

    private static String names(List<?> roles) {
        List<String> names = new ArrayList<>();
        for (Object role : roles) {
            // Each role is written as name@db, matching the rows of the users tree.
            names.add(((Role) role).getName() + "@" + ((Role) role).getDatabase());
        }
        return String.join(",", names);
    }

    private static Document role(String name) {
        return new Document("role", name).append("db", "shop");
    }

    private static List<?> usersInfo() {
        // usersInfo: 1 lists every user defined on shop, with their roles.
        return (List<?>) client.getDatabase("shop").runCommand(new Document("usersInfo", 1)).get("users");
    }

    private static List<?> serverRoles(String user) {
        for (Object info : usersInfo()) {
            if (user.equals(((Document) info).get("user"))) {
                return (List<?>) ((Document) info).get("roles");
            }
        }
        // Null means there is no such user; an existing user without roles gives an empty list
        // instead.
        return null;
    }

    private static Document serverRole(String name) {
        List<?> roles = (List<?>) client.getDatabase("shop")
                .runCommand(new Document("rolesInfo", name).append("showPrivileges", true)).get("roles");
        return roles.isEmpty() ? null : (Document) roles.get(0);
    }
}
