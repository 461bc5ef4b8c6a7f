/*
 * Part of the stand-in for a MongoDB server, for runs and tests of the program (not part of the
 * program). Users and user-defined roles, kept per database in memory: usersInfo, createUser,
 * updateUser, dropUser, grantRolesToUser, revokeRolesFromUser, rolesInfo, createRole, updateRole,
 * dropRole. Passwords are not kept: the stand-in has no authentication.
 */
package unnamed.stub;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import de.bwaldvogel.mongo.backend.Utils;
import de.bwaldvogel.mongo.bson.Document;
import de.bwaldvogel.mongo.exception.MongoServerError;

/**
 * Keeps users and user-defined roles per database in memory and answers the user and role commands
 * from them. handle is synchronized, picks the branch by command name, and reads the user or role
 * name from that same key. It throws a MongoServerError for unknown or duplicate names. Role
 * references are stored as {role, db} documents, so grants, revokes and drops match them by
 * equality.
 */
class StandInUsers {
	private static final List<String> DATABASE_ROLES = List.of("read", "readWrite", "dbAdmin", "dbOwner", "userAdmin");
	private static final List<String> ADMIN_ROLES = List.of("clusterAdmin", "clusterManager", "clusterMonitor",
		"hostManager", "backup", "restore", "enableSharding", "readAnyDatabase", "readWriteAnyDatabase",
		"userAdminAnyDatabase", "dbAdminAnyDatabase", "root");

	/** database name to user name to {_id, user, db, customData, roles}. */
	private final Map<String, Map<String, Document>> users = new HashMap<>();
	/** database name to role name to {_id, role, db, privileges, roles}. */
	private final Map<String, Map<String, Document>> roles = new HashMap<>();

	synchronized Document handle(String db, String command, Document query) {
		Object name = query.get(command);
		Document reply = new Document();
		switch (command) {
			case "usersInfo":
				reply.append("users", usersInfo(db, name, Utils.isTrue(query.get("showPrivileges"))));
				break;
			case "createUser":
				if ("".equals(name)) {
					throw new MongoServerError(2, "BadValue", "User document needs 'user' field to be non-empty");
				}
				if (usersOf(db).containsKey(name)) {
					throw new MongoServerError(51003, "Location51003", "User \"" + name + "@" + db + "\" already exists");
				}
				Document user = new Document("_id", db + "." + name).append("user", name).append("db", db);
				user.putIfNotNull("customData", query.get("customData"));
				user.append("roles", checkedRoles(db, query.get("roles")));
				usersOf(db).put((String) name, user);
				break;
			case "updateUser":
				user = findUser(db, name);
				if (query.containsKey("customData")) {
					user.put("customData", query.get("customData"));
				}
				if (query.containsKey("roles")) {
					user.put("roles", checkedRoles(db, query.get("roles")));
				}
				break;
			case "dropUser":
				findUser(db, name);
				usersOf(db).remove(name);
				break;
			case "grantRolesToUser":
				List<Document> held = roleList(findUser(db, name).get("roles"));
				for (Document role : checkedRoles(db, query.get("roles"))) {
					if (!held.contains(role)) {
						held.add(role);
					}
				}
				break;
			case "revokeRolesFromUser":
				roleList(findUser(db, name).get("roles")).removeAll(roleRefs(db, query.get("roles")));
				break;
			case "rolesInfo":
				reply.append("roles", rolesInfo(db, name, Utils.isTrue(query.get("showBuiltinRoles")),
					Utils.isTrue(query.get("showPrivileges"))));
				break;
			case "createRole":
				if (isBuiltin((String) name, db) || rolesOf(db).containsKey(name)) {
					throw new MongoServerError(51002, "Location51002", "Role \"" + name + "@" + db + "\" already exists");
				}
				// Unlike the server, which checks the form of each privilege and lets a role
				// outside admin inherit only roles of its own database, this stub stores
				// privileges as given and accepts roles from any database.
				rolesOf(db).put((String) name, new Document("_id", db + "." + name).append("role", name).append("db", db)
					.append("privileges", query.getOrDefault("privileges", List.of()))
					.append("roles", checkedRoles(db, query.get("roles"))));
				break;
			case "updateRole":
				Document role = findRole(db, name);
				if (query.containsKey("privileges")) {
					role.put("privileges", query.get("privileges"));
				}
				if (query.containsKey("roles")) {
					// Unlike the server, which refuses a change that would make a role inherit
					// itself, this stub accepts such cycles; inheritedRoles still ends on them
					// because it skips roles already seen.
					role.put("roles", checkedRoles(db, query.get("roles")));
				}
				break;
			case "dropRole":
				findRole(db, name);
				rolesOf(db).remove(name);
				// Like the server, dropping a role takes it from every user and role that held it.
				Document dropped = new Document("role", name).append("db", db);
				for (Map<String, Document> byName : users.values()) {
					byName.values().forEach(holder -> roleList(holder.get("roles")).remove(dropped));
				}
				for (Map<String, Document> byName : roles.values()) {
					byName.values().forEach(holder -> roleList(holder.get("roles")).remove(dropped));
				}
				break;
			default:
				throw new IllegalArgumentException(command);
		}
		Utils.markOkay(reply);
		return reply;
	}

	private Map<String, Document> usersOf(String db) {
		return users.computeIfAbsent(db, d -> new LinkedHashMap<>());
	}

	private Map<String, Document> rolesOf(String db) {
		return roles.computeIfAbsent(db, d -> new LinkedHashMap<>());
	}

	private Document findUser(String db, Object name) {
		Document user = usersOf(db).get(name);
		if (user == null) {
			throw new MongoServerError(11, "UserNotFound", "Could not find user \"" + name + "\" for db \"" + db + "\"");
		}
		return user;
	}

	private Document findRole(String db, Object name) {
		if (isBuiltin(String.valueOf(name), db)) {
			throw new MongoServerError(2, "BadValue", "Cannot change or drop built-in role " + name + "@" + db);
		}
		Document role = rolesOf(db).get(name);
		if (role == null) {
			throw new MongoServerError(31, "RoleNotFound", "Role " + name + "@" + db + " not found");
		}
		return role;
	}

	private static boolean isBuiltin(String role, String db) {
		return DATABASE_ROLES.contains(role) || "admin".equals(db) && ADMIN_ROLES.contains(role);
	}

	@SuppressWarnings("unchecked")
	private static List<Document> roleList(Object roles) {
		return (List<Document>) roles;
	}

	/** Role names (of db) and {role, db} documents as {role, db} documents. */
	private static List<Document> roleRefs(String db, Object given) {
		List<Document> refs = new ArrayList<>();
		if (given instanceof Collection) {
			for (Object ref : (Collection<?>) given) {
				refs.add(ref instanceof Document
					? new Document("role", ((Document) ref).get("role")).append("db", ((Document) ref).get("db"))
					: new Document("role", ref).append("db", db));
			}
		}
		return refs;
	}

	/** roleRefs, each of which must be a built-in or an existing role. */
	private List<Document> checkedRoles(String db, Object given) {
		List<Document> refs = roleRefs(db, given);
		for (Document ref : refs) {
			String roleDb = String.valueOf(ref.get("db"));
			if (!isBuiltin(String.valueOf(ref.get("role")), roleDb) && !rolesOf(roleDb).containsKey(ref.get("role"))) {
				throw new MongoServerError(31, "RoleNotFound", "Could not find role: " + ref.get("role") + "@" + roleDb);
			}
		}
		return refs;
	}

	/** usersInfo: 1 for all users of db, a name, a {user, db} document or a list of these. */
	private List<Document> usersInfo(String db, Object which, boolean showPrivileges) {
		List<Document> found = new ArrayList<>();
		if (which instanceof Number) {
			found.addAll(usersOf(db).values());
		} else {
			for (Object ref : which instanceof Collection ? (Collection<?>) which : List.of(which)) {
				Document user = ref instanceof Document
					? usersOf(String.valueOf(((Document) ref).get("db"))).get(((Document) ref).get("user"))
					: usersOf(db).get(ref);
				if (user != null) {
					found.add(user);
				}
			}
		}
		List<Document> result = new ArrayList<>();
		for (Document user : found) {
			Document info = user.clone();
			info.put("roles", new ArrayList<>(roleList(user.get("roles"))));
			if (showPrivileges) {
				List<Document> inherited = inheritedRoles(roleList(user.get("roles")));
				info.append("inheritedRoles", inherited).append("inheritedPrivileges", privilegesOf(inherited));
			}
			result.add(info);
		}
		return result;
	}

	/**
	 * rolesInfo: 1 for all roles of db (and with showBuiltinRoles its built-in roles), a name, a
	 * {role, db} document or a list of these. Unknown roles are left out.
	 */
	private List<Document> rolesInfo(String db, Object which, boolean showBuiltinRoles, boolean showPrivileges) {
		List<Document> refs = new ArrayList<>();
		if (which instanceof Number) {
			if (showBuiltinRoles) {
				for (String name : DATABASE_ROLES) {
					refs.add(new Document("role", name).append("db", db));
				}
				for (String name : "admin".equals(db) ? ADMIN_ROLES : List.<String>of()) {
					refs.add(new Document("role", name).append("db", db));
				}
			}
			for (String name : rolesOf(db).keySet()) {
				refs.add(new Document("role", name).append("db", db));
			}
		} else {
			refs.addAll(roleRefs(db, which instanceof Collection ? which : List.of(which)));
		}
		List<Document> result = new ArrayList<>();
		for (Document ref : refs) {
			String roleDb = String.valueOf(ref.get("db"));
			boolean builtin = isBuiltin(String.valueOf(ref.get("role")), roleDb);
			Document role = builtin ? null : rolesOf(roleDb).get(ref.get("role"));
			if (!builtin && role == null) {
				continue;
			}
			List<Document> direct = builtin ? List.of() : roleList(role.get("roles"));
			List<Document> inherited = inheritedRoles(direct);
			Document info = new Document("_id", roleDb + "." + ref.get("role")).append("role", ref.get("role"))
				.append("db", roleDb).append("isBuiltin", builtin)
				.append("roles", new ArrayList<>(direct)).append("inheritedRoles", inherited);
			// The privileges of built-in roles are not known to the stand-in and are left out.
			if (showPrivileges && !builtin) {
				List<Document> self = List.of(new Document("role", ref.get("role")).append("db", roleDb));
				info.append("privileges", role.get("privileges")).append("inheritedPrivileges", privilegesOf(self, inherited));
			}
			result.add(info);
		}
		return result;
	}

	/** The given roles and every role they hold, each once. */
	private List<Document> inheritedRoles(List<Document> direct) {
		List<Document> all = new ArrayList<>();
		List<Document> pending = new ArrayList<>(direct);
		while (!pending.isEmpty()) {
			Document ref = pending.remove(0);
			if (all.contains(ref)) {
				continue;
			}
			all.add(ref);
			Document role = rolesOf(String.valueOf(ref.get("db"))).get(ref.get("role"));
			if (role != null) {
				pending.addAll(roleList(role.get("roles")));
			}
		}
		return all;
	}

	/** The privileges of the user-defined roles among the given ones, each once. */
	@SafeVarargs
	private final List<Object> privilegesOf(List<Document>... refLists) {
		List<Object> privileges = new ArrayList<>();
		for (List<Document> refs : refLists) {
			for (Document ref : refs) {
				Document role = rolesOf(String.valueOf(ref.get("db"))).get(ref.get("role"));
				for (Object privilege : role != null && role.get("privileges") instanceof List ? (List<?>) role.get("privileges") : List.of()) {
					if (!privileges.contains(privilege)) {
						privileges.add(privilege);
					}
				}
			}
		}
		return privileges;
	}
}
