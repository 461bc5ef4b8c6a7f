/*
 * Models a database role, identified by name and database, with raw lists of privileges, grants,
 * inherited roles and memberships, an optional User back-reference and a RoleType. Every role
 * lookup here goes through sameAs, so two distinct objects with the same name and database count
 * as one role in grantRoles, revokeRoles and hasRole. Both copy and clone go through copyTo, which
 * deep-copies the four lists but keeps the same User reference.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class Role implements Cloneable {
    public static final String keyIconPath = "/t3/utils/fc/roles/16x16/script_key.png";
    public static final String greenKeyIconPath = "/t3/utils/fc/roles/16x16/script_key_green_3t.png";
    public static final String yellowKeyIconPath = "/t3/utils/fc/roles/16x16/script_key_yellow_3t.png";

    /**
     * The user that holds or owns this role, set by User.grantRole, grantRoles and addOwnedRole;
     * copyTo shares this reference with the copy.
     */
    protected User user = null;
    protected String name;
    protected String database;
    protected RoleType type = RoleType.UNKNOWN;
    protected List privileges = new ArrayList();
    protected List grants = new ArrayList();
    /**
     * Roles that this role inherits; grantRoles skips any entry whose name and database are
     * already present.
     */
    protected List roles = new ArrayList(0);
    protected List memberships = new ArrayList(0);

    public Role(String name, String database) {
        this.name = name;
        this.database = database;
    }

    public Role() {
        this("", "");
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDatabase() {
        return database;
    }

    public void setDatabase(String database) {
        this.database = database;
    }

    public RoleType getType() {
        return type;
    }

    public void setType(RoleType type) {
        this.type = type;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }

    public Role copy() {
        Role result = new Role();
        copyTo(result);
        return result;
    }

    /**
     * Overwrites every field of result: privileges and grants are cloned one by one, and
     * memberships and inherited roles are copied recursively through copy, so edits to the copy's
     * lists never reach this role.
     */
    public void copyTo(Role result) {
        result.name = name;
        result.database = database;
        result.user = this.user;
        result.type = this.type;
        result.privileges = new ArrayList(privileges.size());
        for (Object privilegeObj : privileges) {
            Privilege privilege = (Privilege) privilegeObj;
            result.privileges.add(privilege.clone());
        }
        result.grants = new ArrayList(grants.size());
        for (Object privilegeObj : grants) {
            Privilege privilege = (Privilege) privilegeObj;
            result.grants.add(privilege.clone());
        }
        result.memberships = new ArrayList(memberships.size());
        for (Object roleObj : memberships) {
            Role role = (Role) roleObj;
            result.memberships.add(role.copy());
        }
        result.roles = new ArrayList(roles.size());
        for (Object roleObj : roles) {
            Role role = (Role) roleObj;
            result.roles.add(role.copy());
        }
    }

    public List getPrivileges() {
        return privileges;
    }

    public List getRoles() {
        return roles;
    }

    /**
     * Duplicates are checked against the growing list, so granting [read@test, read@test] adds
     * only one entry. The Role object itself is stored, unlike User.grantRoles, which stores
     * copies.
     */
    public void grantRoles(List roles) {
        for (Object roleObj : roles) {
            Role role = (Role) roleObj;
            if (!hasRole(role))
                this.roles.add(role);
        }
    }

    /**
     * Removes at most one entry per requested role, the first one that sameAs matches; breaking
     * right after remove means the index loop never continues over the shifted list.
     */
    public void revokeRoles(List roles) {
        for (Object roleObj : roles) {
            Role role = (Role) roleObj;
            for (int i = 0; i < this.roles.size(); i++) {
                Role target = (Role) this.roles.get(i);
                if (target.sameAs(role)) {
                    this.roles.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * This is a linear scan with sameAs; a null argument returns false, because sameAs rejects
     * null.
     */
    public boolean hasRole(Role role) {
        for (Object roleObj : roles) {
            Role target = (Role) roleObj;
            if (target.sameAs(role))
                return true;
        }
        return false;
    }

    public List getMemberships() {
        return memberships;
    }

    public List getGrants() {
        return grants;
    }

    public boolean sameAs(Role other) {
        if (other == null)
            return false;
        // Both strings must be equal, so read@admin and read@test are different roles even though
        // they share a name.
        return name.equals(other.name) && database.equals(other.database);
    }

    /**
     * USER roles get the green key, BUILTIN roles the yellow key, and UNKNOWN or any other value
     * the plain key.
     */
    public String getIconPath() {
        switch(type) {
            case USER:
                return greenKeyIconPath;
            case BUILTIN:
                return yellowKeyIconPath;
            case UNKNOWN:
                return keyIconPath;
            default:
                return keyIconPath;
        }
    }

    @Override
    public Object clone() {
        // Delegates to copy, so clone never throws CloneNotSupportedException and always returns a
        // deep role copy.
        return copy();
    }
}
