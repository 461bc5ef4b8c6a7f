/*
 * Wraps a raw list of User objects with lookups by name and by role, plus a summary of the
 * databases in which each role name is granted. The list is shared rather than copied: getUsers
 * and the unfiltered findUsersByRole return it as is, and copyFrom makes two UserLists use one
 * list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

public class UserList  {
    protected List users = new ArrayList();

    public void copyFrom(UserList list) {
        // Takes over the other list's object, so later adds or removes through either UserList
        // show up in both.
        users = list.users;
    }

    public void addUser(User user) {
        users.add(user);
    }

    public List<User> getUsers() {
        return users;
    }

    public List findUsersByRole(Role role) {
        // A null role or an empty role name means no filter, and the stored list itself is
        // returned rather than a copy.
        if (role == null || role.getName().isEmpty())
            return users;
        else {
            List result = new ArrayList();
            for (Object userObj : users) {
                User user = (User) userObj;
                // User.findRole ignores the database when it is empty, so the role that
                // findUsersByRoleName builds matches its name in any database.
                Role match = user.findRole(role.getName(), role.getDatabase());
                if (match != null)
                    result.add(user);
            }
            return result;
        }
    }

    public User findUserByName(String name) {
        for (Object value : users) {
            User user = (User) value;
            if (Objects.equals(user.getName(), name))
                return user;
        }
        return null;
    }

    public List findUsersByRoleName(String roleName) {
        return findUsersByRole(new Role(roleName, ""));
    }

    public boolean removeUser(User user) {
        // List.remove relies on equals, which User does not override, so only the very same object
        // is removed.
        return users.remove(user);
    }

    public SortedMap getRoleDatabases() {
        // Map each role name of the users to the set of databases it is granted in
        SortedMap result = new TreeMap();
        for (Object userObj : users) {
            User user = (User) userObj;
            for (Object rObj : user.getRoles()) {
                Role r = (Role) rObj;
                // For example, users holding read@test and read@admin give read mapped to {admin,
                // test}, with keys and databases kept sorted by TreeMap and TreeSet.
                SortedSet set = (SortedSet) result.get(r.getName());
                if (set == null) {
                    set = new TreeSet();
                    result.put(r.getName(), set);
                }
                set.add(r.getDatabase());
            }
        }
        return result;
    }
}
