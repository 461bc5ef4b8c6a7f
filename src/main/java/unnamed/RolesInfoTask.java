/*
 * Runs the rolesInfo command against one database and turns each returned role document into a
 * Role added to the caller's results list. For each role it copies the name, database and builtin
 * flag. It parses privileges and inheritedPrivileges into Privilege objects with a Resource and
 * described actions, and roles and inheritedRoles into Role references. Entries of an unexpected
 * type are skipped rather than failing the parse; only a failed command throws.
 */
package unnamed;

import com.mongodb.BasicDBList;
import com.mongodb.BasicDBObject;
import com.mongodb.CommandResult;
import com.mongodb.MongoClient;
import com.mongodb.ReadPreference;

import java.util.ArrayList;
import java.util.Iterator;

import org.bson.BasicBSONObject;
import org.bson.types.BasicBSONList;

class RolesInfoTask extends CountingTask {
    final Connection2 conn;
    final String dbName;
    final boolean showBuiltinRoles;
    final boolean showPrivileges;
    /**
     * Supplied by the caller and filled in place; getBuiltinRoles passes the same list to the
     * callback that reports it.
     */
    final ArrayList results;
    final UserRoleManager manager;

    RolesInfoTask(UserRoleManager userRoleManager, Connection2 conn, String dbName, boolean showBuiltinRoles, boolean showPrivileges, ArrayList results)
    {
        super();

        this.manager = userRoleManager;

        this.conn = conn;
        this.dbName = dbName;
        this.showBuiltinRoles = showBuiltinRoles;
        this.showPrivileges = showPrivileges;

        this.results = results;
    }

    @Override
    public void run() {
        com.mongodb.DB db = ((MongoClient)this.conn.getClient()).getDB(this.dbName);

        BasicDBObject args = new BasicDBObject();
        // rolesInfo set to 1 asks for every role defined in this database, and the two flags widen
        // the reply with builtin roles and privilege lists.
        args.put("rolesInfo", Integer.valueOf(1));
        args.put("showBuiltinRoles", Boolean.valueOf(this.showBuiltinRoles));
        args.put("showPrivileges", Boolean.valueOf(this.showPrivileges));

        CommandResult res = db.command(args, ReadPreference.primary());
        if (!res.ok()) {
            // A failed command aborts the task before anything is added to results.
            throw new IllegalArgumentException(res.getErrorMessage());
        }
        Object obj = res.get("roles"); //$NON-NLS-1$;
        // With no roles array in the reply, the task ends and leaves results untouched.
        if (!(obj instanceof BasicBSONList))
            return;
        for (Iterator roleIter = ((BasicBSONList)obj).iterator(); roleIter.hasNext();) {
            Object robj = roleIter.next();
            if (!(robj instanceof BasicDBObject))
                continue;
            BasicDBObject roleDoc = (BasicDBObject)robj;
            Role info = new Role();
            info.setName(roleDoc.getString("role")); //$NON-NLS-1$
            info.setDatabase(roleDoc.getString("db")); //$NON-NLS-1$
            // When isBuiltin is absent, this code leaves the type as the new Role has it.
            if (roleDoc.containsField("isBuiltin"))
            {
                if (roleDoc.getBoolean("isBuiltin")) {
                    info.setType(RoleType.BUILTIN);
                } else {
                    info.setType(RoleType.USER);
                }
            }
            Object privs = roleDoc.get("privileges"); //$NON-NLS-1$;
            if ((privs instanceof BasicBSONList)) {
                Iterator privIter = ((BasicBSONList)privs).iterator();
                while (privIter.hasNext()) {
                    Object pdobj = privIter.next();
                    if (!(pdobj instanceof BasicBSONObject))
                        continue;
                    BasicBSONObject privDoc = (BasicBSONObject)pdobj;
                    Privilege priv = new Privilege();
                    Resource resource = null;
                    Object resDoc = privDoc.get("resource"); //$NON-NLS-1$;
                    if ((resDoc instanceof BasicBSONObject)) {
                        BasicBSONObject resourceDoc = (BasicBSONObject)resDoc;
                        // cluster is checked first, so a document with both cluster and
                        // anyResource true becomes a cluster resource. The default of false treats
                        // a missing flag as false.
                        if (resourceDoc.getBoolean("cluster", false)) { //$NON-NLS-1$
                            resource = Resource.forCluster();
                        }
                        else if (resourceDoc.getBoolean("anyResource", false)) { //$NON-NLS-1$
                            resource = Resource.forAnyResource();
                        }
                        else {
                            // With neither flag set, the result is a namespace resource; a missing
                            // db or collection is read as an empty string.
                            resource = Resource.forNamespace(resourceDoc.getString("db", ""), resourceDoc.getString("collection", ""));
                        }
                    }
                    // resource stays null when the privilege has no resource sub-document, and the
                    // Privilege is still added.
                    priv.setResource(resource);
                    Object adobj = privDoc.get("actions"); //$NON-NLS-1$;
                    // The test is for BasicDBList while the cast is to its superclass
                    // BasicBSONList, so an actions array decoded as a plain BasicBSONList is
                    // skipped here.
                    if ((adobj instanceof BasicDBList)) {
                        Iterator actionIter = ((BasicBSONList)adobj).iterator();
                        while (actionIter.hasNext()) {
                            Object aobj = actionIter.next();
                            // Non-string action entries are ignored.
                            if (!(aobj instanceof String))
                                continue;
                            ActionInfo ai = new ActionInfo((String)aobj);
                            // The description comes from hashPassword with the fixed version
                            // "2.6", so it is looked up in the table loaded from the 2.6 CSV. For
                            // example, an action missing from that table gets the empty string,
                            // and the 3.0 table is never consulted here.
                            ai.setDescription(this.manager.hashPassword(ai.getName(), "2.6"));
                            priv.getActions().add(ai);
                        }
                    }
                    // Direct privileges go to getPrivileges; the next block puts
                    // inheritedPrivileges into getGrants instead.
                    info.getPrivileges().add(priv);
                }
            }

            // Parsed exactly as the privileges block above; only the source field and the target
            // list differ.
            Object privs2 = roleDoc.get("inheritedPrivileges"); //$NON-NLS-1$;
            if ((privs2 instanceof BasicBSONList)) {
                Iterator privIter = ((BasicBSONList)privs2).iterator();
                while (privIter.hasNext()) {
                    Object pdobj = privIter.next();
                    if (!(pdobj instanceof BasicBSONObject))
                        continue;
                    BasicBSONObject privDoc = (BasicBSONObject)pdobj;
                    Privilege priv = new Privilege();
                    Resource resource = null;
                    Object resDoc = privDoc.get("resource"); //$NON-NLS-1$;
                    if ((resDoc instanceof BasicBSONObject)) {
                        BasicBSONObject resourceDoc = (BasicBSONObject)resDoc;
                        if (resourceDoc.getBoolean("cluster", false)) { //$NON-NLS-1$
                            resource = Resource.forCluster();
                        }
                        else if (resourceDoc.getBoolean("anyResource", false)) { //$NON-NLS-1$
                            resource = Resource.forAnyResource();
                        }
                        else {
                            resource = Resource.forNamespace(resourceDoc.getString("db", ""), resourceDoc.getString("collection", ""));
                        }
                    }
                    priv.setResource(resource);
                    Object adobj = privDoc.get("actions"); //$NON-NLS-1$;
                    if ((adobj instanceof BasicDBList)) {
                        Iterator actionIter = ((BasicBSONList)adobj).iterator();
                        while (actionIter.hasNext()) {
                            Object aobj = actionIter.next();
                            if (!(aobj instanceof String))
                                continue;
                            ActionInfo ai = new ActionInfo((String)aobj);
                            ai.setDescription(this.manager.hashPassword(ai.getName(), "2.6"));
                            priv.getActions().add(ai);
                        }
                    }
                    info.getGrants().add(priv);
                }
            }

            Object roles = roleDoc.get("roles");//$NON-NLS-1$
            if ((roles instanceof BasicBSONList)) {
                Iterator subRoleIter = ((BasicBSONList)roles).iterator();
                while (subRoleIter.hasNext()) {
                    Object pdobj = subRoleIter.next();
                    if (!(pdobj instanceof BasicBSONObject))
                        continue;
                    BasicBSONObject roleDoc2 = (BasicBSONObject)pdobj;
                    Role role2 = new Role();
                    // Unlike the top-level role, whose getString without a default yields null for
                    // a missing field, missing role or db fields become empty strings here.
                    role2.setName(roleDoc2.getString("role", ""));
                    role2.setDatabase(roleDoc2.getString("db", ""));

                    // Directly granted roles go to getRoles; inheritedRoles below go to
                    // getMemberships.
                    info.getRoles().add(role2);
                }
            }

            Object inheritedRoles = roleDoc.get("inheritedRoles");//$NON-NLS-1$
            if ((inheritedRoles instanceof BasicBSONList)) {
                Iterator subRoleIter = ((BasicBSONList)inheritedRoles).iterator();
                while (subRoleIter.hasNext()) {
                    Object pdobj = subRoleIter.next();
                    if (!(pdobj instanceof BasicBSONObject))
                        continue;
                    BasicBSONObject roleDoc2 = (BasicBSONObject)pdobj;
                    Role role2 = new Role();
                    role2.setName(roleDoc2.getString("role", ""));
                    role2.setDatabase(roleDoc2.getString("db", ""));

                    info.getMemberships().add(role2);
                }
            }

            // Added only after all its fields are parsed, so an exception midway leaves earlier
            // roles in results but not the partly built one.
            this.results.add(info);
        }
    }

}
