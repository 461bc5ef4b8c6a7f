/*
 * Models a database user: name, password, database, granted roles, owned roles and a custom-data
 * document. The role lists rely on Role.sameAs, so a granted role counts once per name and
 * database pair. Granting points the stored role's user at this user, revoking removes the first
 * match only, and copy or clone build a new user through copyFrom.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class User {
    public static final String userIconPath = "/t3/utils/fc/users/16x16/user_green.png";
    protected String name;
    protected String password;
    protected String database;
    protected List roles = new ArrayList();
    protected List ownedRoles = new ArrayList();
    protected DocumentNode customData = new DocumentNode();

    public User() {
        this("", "");
    }

    public User(String name) {
        this(name, "");
    }

    public User(String name, String database) {
        this.name =name;
        this.database = database;
    }

    public String getName() {
        // A null name reads as empty, so callers such as UserList.findUserByName and
        // UpdateUserTask can compare names without a null check.
        return name != null ? name : "";
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Role> getRoles() {
        return roles;
    }

    /**
     * Unlike grantRoles, this stores the caller's Role object itself and changes its user to this
     * user.
     */
    public void grantRole(Role role) {
        if (!hasRole(role)) {
            roles.add(role);
            role.setUser(this);
        }
    }

    public void grantRoles(List moreRoles) {
        for (Object value : moreRoles) {
            Role moreRole = (Role) value;
            if (!hasRole(moreRole)) {
                // Copying first means the caller's role, which may belong to another user or list,
                // keeps its own user reference.
                Role roleCopy = moreRole.copy();
                roles.add(roleCopy); // Store a copy of the role
                roleCopy.setUser(this); // Set the property to indicate the role belongs to a user
            }
        }
    }

    public boolean hasRole(Role role) {
        for (Object roleObj : roles) {
            Role aRole = (Role) roleObj;
            if (aRole.sameAs(role))
                return true;
        }
        return false;
    }

    public void revokeRole(Role role) {
        // The loop stops at the first removal, so limit, which is read once, is never used after
        // the list shrinks; a role stored twice loses only its first entry.
        for (int i = 0, limit = roles.size(); i < limit; i++) {
            Role compare = (Role) roles.get(i);
            if (compare.sameAs(role)) {
                roles.remove(i);
                break;
            }
        }
    }

    public void revokeRoles(List removeRoles) {
        for (Object value : removeRoles) {
            Role role = (Role) value;
            revokeRole(role);
        }
    }

    /**
     * Joins the roles as name@database separated by commas, for example read@test,dbAdmin@admin;
     * with no roles the result is an empty string.
     */
    public String toRoleString() {
        StringBuilder result = new StringBuilder();
        boolean first = true;
        for (Object roleObj : roles) {
            Role role = (Role) roleObj;
            if (first)
                first = false;
            else
                result.append(',');
            result.append(role.getName());
            result.append('@');
            result.append(role.getDatabase());
        }
        return result.toString();
    }

    public Role findRole(String name, String database) {
        for (Object roleObj : roles) {
            Role role = (Role) roleObj;
            boolean isSame = role.getName().equals(name);
            // An empty database matches by name alone, returning the first role with that name in
            // any database, so findRole("read", "") finds read@test. database must not be null,
            // because isEmpty is called on it.
            if (!database.isEmpty())
                isSame &= role.getDatabase().equals(database);
            if (isSame)
                return role;
        }
        return null;
    }

    public List getOwnedRoles() {
        return ownedRoles;
    }

    /**
     * The role is stored as given, without a copy and without a duplicate check, and its user now
     * points here.
     */
    public void addOwnedRole(Role role) {
        role.setUser(this);
        ownedRoles.add(role);
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public DocumentNode getCustomData() {
        return customData;
    }

    public void setCustomData(DocumentNode customData) {
        this.customData = customData;
    }

    /**
     * Clears and refills this user's own role lists with copies of the source's roles, so the two
     * users never share Role objects; each copied role keeps the user reference its original held.
     */
    public void copyFrom(User user) {
        name = user.name;
        password = user.password;
        roles.clear();
        for (Object roleObj : user.getRoles()) {
            Role role = (Role) roleObj;
            roles.add(role.copy());
        }
        ownedRoles.clear();
        for (Object roleObj : user.getOwnedRoles()) {
            Role role = (Role) roleObj;
            ownedRoles.add(role.copy());
        }
        // The same DocumentNode object is now referenced by both users; it is not copied.
        customData = user.customData;
    }

    public User copy() {
        User result = new User();
        result.copyFrom(this);
        return result;
    }

    public String getDatabase() {
        return database;
    }

    public void setDatabase(String database) {
        this.database = database;
    }

    /**
     * Compares the raw name and database fields directly, without the null-to-empty mapping that
     * getName applies.
     */
    public boolean sameAs(User otherUser) {
        return name.equals(otherUser.name) && database.equals(otherUser.database);
    }

    @Override
    public Object clone() {
        return copy();
    }
}
