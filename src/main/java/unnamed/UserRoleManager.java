/*
 * Implements the user and role service over a MongoDB connection. Most public operations create
 * empty result holders, pass a background task and a callback that share those holders to
 * BackgroundTaskRunner, and return at once. Package-level command methods such as fetchUsers,
 * createUserCommand and dropUserCommand each run one server command on the primary and throw
 * IllegalArgumentException with the server message when it fails. A static initializer loads two
 * action-description tables from CSV resources, which listDatabases and hashPassword use to
 * describe privilege actions by server version. The static helpers at the end turn Role, Privilege
 * and Resource objects into BSON documents for role commands.
 */
package unnamed;

import com.google.common.base.Charsets;
import com.google.common.base.Function;
import com.google.common.base.Strings;
import com.mongodb.BasicDBList;
import com.mongodb.BasicDBObject;
import com.mongodb.CommandResult;
import com.mongodb.DBObject;
import com.mongodb.ReadPreference;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.bson.types.BasicBSONList;
import org.pmw.tinylog.Logger;

public class UserRoleManager implements UserService {

    /**
     * Per-instance parser used only by parseJson.
     */
    private JsonDocumentParser parser = new JsonDocumentParser();
    /**
     * Maps action name to description, loaded once from the 2.6 CSV; it stays empty if the
     * resource cannot be opened.
     */
    private static Map privilegeActions26;
    private static Map privilegeActions30;

    static {
        Scanner scanner = null;
        privilegeActions26 = new HashMap();
        InputStream is = UserRoleManager.class.getResourceAsStream("/t3/dataman/mongodb/privilegeActionsMongoDB26.csv");
        if (null == is) {
            Logger.error("Failed to access the list of available mongodb actions");
        } else {
            scanner = new Scanner(is, Charsets.UTF_8.toString());
        }

        if (null != scanner) {
            while (scanner.hasNextLine()) {
                String line = scanner.nextLine();
                // Only lines with exactly two comma-separated columns are kept. For example,
                // "find,Query documents" adds find, while a description containing a comma, a line
                // "find," (split drops the trailing empty column) or a blank line is dropped. A
                // repeated action name keeps the value from its last line.
                String[] cols = line.split(",");
                if (cols.length == 2) {
                    privilegeActions26.put(cols[0], cols[1]);
                }
            }
            scanner.close();
        }

        // Reset so that a missing 3.0 resource skips the loop below instead of reading from the
        // already closed 2.6 scanner, which would throw IllegalStateException.
        scanner = null;
        privilegeActions30 = new HashMap();
        InputStream is30 = UserRoleManager.class.getResourceAsStream("/t3/dataman/mongodb/privilegeActionsMongoDB30.csv");
        if (null == is30) {
            Logger.error("Failed to access the list of available mongodb actions");
        } else {
            scanner = new Scanner(is30, Charsets.UTF_8.toString());
        }

        if (null != scanner) {
            while (scanner.hasNextLine()) {
                String line = scanner.nextLine();
                String[] cols = line.split(",");
                if (cols.length == 2) {
                    privilegeActions30.put(cols[0], cols[1]);
                }
            }
            scanner.close();
        }
    }

    @Override
    public void getBuiltinRoles(Connection2 conn, String dbName, boolean showBuiltinRoles, boolean showPrivileges, Function map, Function errback) {
        ArrayList roles = new ArrayList();
        // Passes null where the other operations pass a UI executor. The roles list is filled by
        // RolesInfoTask and read by ReturnRoleListTask.
        BackgroundTaskRunner.startThread(new RolesInfoTask(this, conn, dbName, showBuiltinRoles, showPrivileges, roles), null, new ReturnRoleListTask(this, map, roles, errback));
    }

    @Override
    public void loadUsers(Connection2 conn, String dbName, Function map, Function errback, UiThreadExecutor uiThreadExecutor) {
        UserList userList = new UserList();
        BackgroundTaskRunner.startThread(new LoadUsersTask2(this, conn, dbName, userList), uiThreadExecutor, new ReturnUsersTask(this, map, userList, errback));
    }

    /**
     * Adds one User to list for each entry in the reply's users array, always tagged with dbName
     * rather than any db field in the entry. Entries whose user field is not a string are skipped,
     * and customData that is a document is converted to a DocumentNode. roles become granted roles
     * and inheritedRoles become owned roles, each kept only when both role and db are strings. A
     * null result, or a reply without a users array, adds nothing.
     */
    public static void collectUsers(CommandResult result, String dbName, UserList list) {
        if (result == null)
            return;

        Object obj = result.get("users");//$NON-NLS-1$;
        if ((obj instanceof BasicBSONList)) {
            Iterator userIter = ((BasicBSONList)obj).iterator();
            while (userIter.hasNext()) {
                Object userObject = userIter.next();
                if ((userObject instanceof DBObject)) {
                    DBObject userDocument = (DBObject)userObject;
                    Object userName = userDocument.get("user");
                    if ((userName instanceof String)) {
                        User user = new User((String)userName, dbName);
                        Object customData = userDocument.get("customData");
                        if ((customData instanceof DBObject)) {
                            DocumentNode root = BsonValueConverter.parseDocument((DBObject)customData, "");
                            user.setCustomData(root);
                        }
                        Object rolesList = userDocument.get("roles");//$NON-NLS-1$;
                        if ((rolesList instanceof BasicBSONList)) {
                            Iterator roleIter = ((BasicBSONList)rolesList).iterator();
                            while (roleIter.hasNext()) {
                                Object roleObj = roleIter.next();
                                if ((roleObj instanceof DBObject)) {
                                    DBObject roleDocument = (DBObject)roleObj;
                                    Object roleName = roleDocument.get("role"); //$NON-NLS-1$;
                                    Object db = roleDocument.get("db"); //$NON-NLS-1$;
                                    if (((roleName instanceof String)) && ((db instanceof String))) {
                                        user.grantRole(new Role((String)roleName, (String)db));
                                    }
                                }
                            }
                        }

                        Object inheritedRolesList = userDocument.get("inheritedRoles");//$NON-NLS-1$;
                        if ((inheritedRolesList instanceof BasicBSONList)) {
                            Iterator roleIter = ((BasicBSONList)inheritedRolesList).iterator();
                            while (roleIter.hasNext()) {
                                Object roleObj = roleIter.next();
                                if ((roleObj instanceof DBObject)) {
                                    DBObject roleDocument = (DBObject)roleObj;
                                    Object roleName = roleDocument.get("role"); //$NON-NLS-1$;
                                    Object db = roleDocument.get("db"); //$NON-NLS-1$;
                                    if (((roleName instanceof String)) && ((db instanceof String))) {
                                        user.addOwnedRole(new Role((String)roleName, (String)db));
                                    }
                                }
                            }
                        }
                        list.addUser(user);
                    }
                }
            }
        }
    }

    /**
     * Runs usersInfo set to 1, which lists the users of db, then collects them under db's own
     * name. A failed command throws before the list is touched.
     */
    void fetchUsers(com.mongodb.DB db, UserList map) {
        BasicDBObject filter = new BasicDBObject();
        filter.put("usersInfo", Integer.valueOf(1));

        CommandResult res = db.command(filter, ReadPreference.primary());
        if (!res.ok()) {
            throw new IllegalArgumentException(res.getErrorMessage());
        }
        collectUsers(res, db.getName(), map);
    }

    @Override
    public void updateUser(Connection2 conn, String dbName, User user, Function map, Function errback, UiThreadExecutor uiThreadExecutor) {
        BackgroundTaskRunner.startThread(new LoadUserTask(this, conn, dbName, user), uiThreadExecutor, new ReturnUserTask(this, map, user, errback));
    }

    /**
     * Sends createUser with the password, the converted customData and every role from getRoles as
     * role/db pairs.
     */
    void createUserCommand(com.mongodb.DB db, User user) {
        Logger.debug("adding user " + user.getName()); //$NON-NLS-1$

        BasicDBObject args = new BasicDBObject();
        args.put("createUser", user.getName());
        args.put("pwd", user.getPassword());
        args.put("customData", BsonValueConverter.toDBObject(user.getCustomData()));
        BasicDBList roles = new BasicDBList();
        for (Iterator roleIter = user.getRoles().iterator(); roleIter.hasNext();) {
            Role role = (Role)roleIter.next();
            BasicDBObject roleOb = new BasicDBObject();
            roleOb.put("role", role.getName());
            roleOb.put("db", role.getDatabase());
            roles.add(roleOb);
        }
        args.put("roles", roles);

        CommandResult res = db.command(args, ReadPreference.primary());
        if (!res.ok())
            throw new IllegalArgumentException(res.getErrorMessage());
    }

    @Override
    public void replaceUser(Connection2 conn, String dbName, User user, String oldUserName, Function map, Function errback, UiThreadExecutor uiThreadExecutor) {
        BackgroundTaskRunner.startThread(new UpdateUserTask(this, conn, dbName, user, oldUserName), uiThreadExecutor, new ReturnUserInfoTask(this, map, user, errback));
    }

    /**
     * Like createUserCommand, but a null or empty password is left out so the existing one stays.
     * customData and the full role list are always sent, so the user's roles on the server become
     * exactly getRoles.
     */
    protected void updateUserCommand(com.mongodb.DB db, User user) {
        Logger.debug("Updating user " + user.getName()); //$NON-NLS-1$

        BasicDBObject args = new BasicDBObject();
        args.put("updateUser", user.getName());
        if (!Strings.isNullOrEmpty(user.getPassword())) {
            args.put("pwd", user.getPassword());
        }
        args.put("customData", BsonValueConverter.toDBObject(user.getCustomData()));
        BasicDBList roles = new BasicDBList();
        for (Role role : (List<Role>) user.getRoles()) {
            BasicDBObject roleOb = new BasicDBObject();
            roleOb.put("role", role.getName());
            roleOb.put("db", role.getDatabase());
            roles.add(roleOb);
        }
        args.put("roles", roles);

        CommandResult res = db.command(args, ReadPreference.primary());
        if (!res.ok()) {
            throw new IllegalArgumentException(res.getErrorMessage());
        }
    }

    @Override
    public void removeUsers(Connection2 conn, String dbName, List users, Function map, Function errback, UiThreadExecutor uiThreadExecutor) {
        // One-element holder shared with DropUsersTask and FindUsersCallback2; the callback reads
        // slot 0 only when reporting a failure.
        User[] lastUser = { (User)null };
        ArrayList droppedUsers = new ArrayList();
        BackgroundTaskRunner.startThread(new DropUsersTask(this, conn, dbName, users, lastUser, droppedUsers), uiThreadExecutor, new FindUsersCallback2(this, map, droppedUsers, errback, lastUser));
    }

    void dropUserCommand(com.mongodb.DB db, String name) {
        Logger.debug("dropping user " + name); //$NON-NLS-1$

        BasicDBObject args = new BasicDBObject();
        args.put("dropUser", name);

        CommandResult res = db.command(args, ReadPreference.primary());
        if (!res.ok())
            throw new IllegalArgumentException(res.getErrorMessage());
    }

    @Override
    public void grantRoles(Connection2 conn, List users, List roles, Function map, Function errback, UiThreadExecutor uiThreadExecutor) {
        ArrayList grantedUsers = new ArrayList();
        // grantedUsers and lastUser are filled by GrantRolesTask2 and read by GrantRolesCallback2.
        User[] lastUser = { (User)null };
        BackgroundTaskRunner.startThread(new GrantRolesTask2(this, conn, users, lastUser, roles, grantedUsers), uiThreadExecutor, new GrantRolesCallback2(this, grantedUsers, roles, map, errback, lastUser));
    }

    @Override
    public void updateRoles(Connection2 conn, Map rolesByUser, Function map, Function errback, UiThreadExecutor uiThreadExecutor) {
        // Runs RevokeRolesTask2, which revokes each user's mapped roles, and passes the same map
        // and the users that succeeded to RevokeUserRolesTask.
        ArrayList revokedUsers = new ArrayList();
        User[] lastUser = { (User)null };
        BackgroundTaskRunner.startThread(new RevokeRolesTask2(this, conn, rolesByUser, lastUser, revokedUsers), uiThreadExecutor, new RevokeUserRolesTask(this, revokedUsers, rolesByUser, map, errback, lastUser));
    }

    @Override
    public String formatCustomData(User user) {
        // A user without custom data is shown as an empty JSON object over two lines.
        if (user.getCustomData() == null) {
            return "{\n}";
        }

        BsonValueConverter vc = new BsonValueConverter();

        // Renders the custom data through a fresh converter's multi-line JSON node factory and
        // returns the created node's text.
        return vc.getNodeFactory(ExportFormat.JSON_SIMPLE_MULTILINE).createNode(user.getCustomData()).text;
    }

    @Override
    public void findUsersWithRole(Connection2 conn, Role role, boolean roleOnly, Function map, Function errback, UiThreadExecutor uiThreadExecutor) {
        ArrayList list = new ArrayList();
        BackgroundTaskRunner.startThread(new FindUsersTask2(this, conn, roleOnly, role, list), uiThreadExecutor, new ReturnRolesTask(this, map, list, errback));
    }

    // Lists the privilege actions known for the server version of the connection.
    @Override
    public List listDatabases(Connection2 conn) {
        List actions;
        // 3.0 is checked first, so a 3.x server uses the 3.0 table and a version below 2.6 gets an
        // empty list. For example, 2.6.5 fails the first check and passes the second, giving one
        // ActionInfo per 2.6 entry in HashMap order.
        if (conn.isVersionAtLeast(3, 0, 0)) {
            actions = new ArrayList(privilegeActions30.size());
            for (Iterator entryIter = privilegeActions30.entrySet().iterator(); entryIter.hasNext();) {
                Map.Entry action30 = (Map.Entry)entryIter.next();
                actions.add(new ActionInfo((String)action30.getKey(), (String)action30.getValue()));
            }
        } else if (conn.isVersionAtLeast(2, 6, 0)) {
            actions = new ArrayList(privilegeActions26.size());
            for (Iterator entryIter = privilegeActions26.entrySet().iterator(); entryIter.hasNext();) {
                Map.Entry action26 = (Map.Entry)entryIter.next();
                actions.add(new ActionInfo((String)action26.getKey(), (String)action26.getValue()));
            }
        } else {
            actions = new ArrayList();
        }
        return actions;
    }

    // Returns the description of a privilege action for the given server version, or "" if unknown.
    @Override
    public String hashPassword(String action, String version) {
        // The version is matched by prefix. For example, "3.2" uses the 3.0 table and "2.6.1" the
        // 2.6 table, while "2.4" or "4.0" gets "" without a lookup.
        if (version.startsWith("3.")) {
            String out = (String)privilegeActions30.get(action);
            if (null == out) {
                return "";
            } else {
                return out;
            }
        } else if (version.startsWith("2.6")) {
            String out = (String)privilegeActions26.get(action);
            if (null == out) {
                return "";
            } else {
                return out;
            }
        } else {
            return "";
        }
    }

    @Override
    public void createRole(Connection2 conn, Role newRole, Function map, Function errback, UiThreadExecutor uiThreadExecutor) {
        BackgroundTaskRunner.startThread(new CreateRoleTask(this, conn, newRole), uiThreadExecutor, new ReturnRoleTask(this, map, newRole, errback));
    }

    @Override
    public void dropRole(Connection2 conn, Role role, Function map, Function errback, UiThreadExecutor uiThreadExecutor) {
        BackgroundTaskRunner.startThread(new UpdateRoleTask(this, conn, role), uiThreadExecutor, new ReturnRoleInfoTask(this, map, role, errback));
    }

    /**
     * Builds the resource shape that RolesInfoTask parses: cluster takes precedence over
     * anyResource, and otherwise db and collection are written as given, null included.
     */
    protected static DBObject resourceToDocument(Resource resource) {
        BasicDBObject resourceDoc = new BasicDBObject();
        if (resource.isCluster()) {
            resourceDoc.put("cluster", Boolean.valueOf(true));
        } else if (resource.isAnyResource()) {
            resourceDoc.put("anyResource", Boolean.valueOf(true)); //$NON-NLS-1$;
        } else {
            resourceDoc.put("db", resource.getDatabase());
            resourceDoc.put("collection", resource.getCollection());
        }
        return resourceDoc;
    }

    /**
     * Only action names are sent; descriptions stay local.
     */
    protected static DBObject actionsToDocument(List actions) {
        BasicDBList actionsDoc = new BasicDBList();
        for (Iterator actionIter = actions.iterator(); actionIter.hasNext();) {
            ActionInfo action = (ActionInfo)actionIter.next();
            actionsDoc.add(action.getName());
        }
        return actionsDoc;
    }

    protected static DBObject privilegeToDocument(Privilege privilege) {
        BasicDBObject doc = new BasicDBObject();
        doc.put("resource", resourceToDocument(privilege.getResource()));
        doc.put("actions", actionsToDocument(privilege.getActions()));
        return doc;
    }

    protected static DBObject privilegesToDocument(Role role) {
        BasicDBList privilegesDoc = new BasicDBList();
        for (Iterator privilegeIter = role.getPrivileges().iterator(); privilegeIter.hasNext();) {
            Privilege privilege = (Privilege)privilegeIter.next();
            privilegesDoc.add(privilegeToDocument(privilege));
        }
        return privilegesDoc;
    }

    protected static DBObject rolesToDocument(Role role) {
        BasicDBList rolesDoc = new BasicDBList();

        for (Iterator roleIter = role.getRoles().iterator(); roleIter.hasNext();) {
            Role subRole = (Role)roleIter.next();
            BasicDBObject roleDoc = new BasicDBObject();
            roleDoc.put("role", subRole.getName());
            roleDoc.put("db", subRole.getDatabase());
            rolesDoc.add(roleDoc);
        }
        return rolesDoc;
    }

    /**
     * Writes only privileges and direct roles into the command document; grants and memberships
     * are not sent.
     */
    protected static void addRoleFields(DBObject newRole, Role role) {
        newRole.put("privileges", privilegesToDocument(role));
        newRole.put("roles", rolesToDocument(role));
    }

    @Override
    public void dropUsers(Connection2 conn, List roleList, Function map, Function errback, UiThreadExecutor uiThreadExecutor) {
        ArrayList roles = new ArrayList();
        // Hands roleList to DropRolesTask. The roles list and the one-element Role array named
        // lastUser are shared with ReturnDroppedRolesTask.
        Role[] lastUser = { (Role)null };
        BackgroundTaskRunner.startThread(new DropRolesTask(this, conn, roleList, lastUser, roles), uiThreadExecutor, new ReturnDroppedRolesTask(this, map, roles, errback, lastUser));
    }

    @Override
    public DocumentNode parseJson(String text) {
        // Parses the text with parseWithConversion's flag set to true, then builds a DocumentNode
        // tree with an empty root name, the same form collectUsers builds for customData.
        DocumentNode root = BsonValueConverter.parseDocument(this.parser.parseWithConversion(text, true), "");

        return root;
    }

}
