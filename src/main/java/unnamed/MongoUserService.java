/*
 * Implements UserService with the MongoDB Java driver by editing documents in each database's
 * system.users collection. loadUsers, the save, remove, grant and role-update calls, and
 * findUsersWithRole each build a task and a callback. The task and callback share result
 * containers created here: a list, a UserList, or a one-element User array. Both go to
 * BackgroundTaskRunner.startThread with the UI thread executor. Tasks fill the containers as they
 * work; callbacks read them, and the inherited message, to choose between the success and failure
 * functions. readUsers, addRolesToUser and removeRolesFromUser are the document-level helpers the
 * tasks call.
 */
package unnamed;

import com.google.common.base.Function;
import com.mongodb.BasicDBList;
import com.mongodb.BasicDBObject;
import com.mongodb.DB;
import com.mongodb.DBCollection;
import com.mongodb.DBCursor;
import com.mongodb.DBObject;
import com.mongodb.WriteConcern;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bson.types.BasicBSONList;

public class MongoUserService implements UserService {
	private static final String USERS_COLLECTION = "system.users";

	/**
	 * Builds the list in memory and passes it to onComplete on the calling thread. For "test" it
	 * yields four roles; for "admin" it yields the same four plus five more, nine in all.
	 */
	public void getBuiltinRoles(
		Connection2 connection,
		String database,
		boolean showAll,
		boolean showInternal,
		Function onComplete,
		Function onError) {
		List<Role> roles = new ArrayList<Role>();
		roles.add(new Role("read", database));
		roles.add(new Role("readWrite", database));
		roles.add(new Role("dbAdmin", database));
		roles.add(new Role("userAdmin", database));
		if ("admin".equals(database)) {
			roles.add(new Role("clusterAdmin", database));
			roles.add(new Role("readAnyDatabase", database));
			roles.add(new Role("readWriteAnyDatabase", database));
			roles.add(new Role("userAdminAnyDatabase", database));
			roles.add(new Role("dbAdminAnyDatabase", database));
		}
		// Every role here is marked BUILTIN before the list is handed out.
		for (Role role : roles) {
			role.setType(RoleType.BUILTIN);
		}
		onComplete.apply(roles);
	}

	/**
	 * Builds a UserList from every document in system.users, tagging each user and role with
	 * databaseName rather than a database read from the document. Documents whose user field is
	 * not a string are skipped. A roles field that is not a list, or list entries that are not
	 * strings, add no role.
	 */
	final UserList readUsers(final DB db, String databaseName) {
		UserList userList = new UserList();
		DBCollection usersCollection = db.getCollection(USERS_COLLECTION);
		DBCursor cursor = usersCollection.find();
		try {
			while (cursor.hasNext()) {
				DBObject next = cursor.next();
				Object userValue = next.get("user");
				if (userValue instanceof String) {
					User user = new User((String) userValue, databaseName);
					userList.addUser(user);
					Object rolesValue = next.get("roles");
					if (rolesValue instanceof BasicBSONList) {
						BasicBSONList roleIds = (BasicBSONList) rolesValue;
						for (Object roleId : roleIds) {
							if (roleId instanceof String) {
								Role role = new Role((String) roleId, databaseName);
								user.grantRole(role);
							}
						}
					}
				}
			}
		}
		finally {
			// The cursor is closed even when reading a document throws.
			cursor.close();
		}
		return userList;
	}

	public void loadUsers(Connection2 connection, String databaseName, Function onComplete, Function onError, UiThreadExecutor uiThread) {
		UserList result = new UserList();
		TaskCallback callback = new LoadUsersCallback(this, onComplete, result, onError);
		BackgroundTaskRunner.startThread(new LoadUsersTask(this, connection, databaseName, result), uiThread, callback);
	}

	public void updateUser(
		Connection2 connection,
		final String databaseName,
		final User user,
		Function onComplete,
		Function onError,
		UiThreadExecutor uiThread) {
		// An update is a save whose old name is the user's current name, so CreateUserTask strips
		// and rewrites the same document.
		saveUser(connection, databaseName, user, user.getName(), onComplete, onError, uiThread);
	}

	/**
	 * Flattens the user's roles to names only, so the role's database is not stored. The list is
	 * built on the calling thread, so roles added to the user after this call do not reach the
	 * task.
	 */
	private void saveUser(
		final Connection2 connection,
		final String databaseName,
		final User user,
		final String oldUserName,
		Function onComplete,
		Function onError,
		UiThreadExecutor uiThread) {
		BasicDBList roles = new BasicDBList();
		for (Role role : user.getRoles()) {
			roles.add(role.getName());
		}

		TaskCallback callback = new CreateUserCallback(this, onComplete, user, onError);
		BackgroundTaskRunner.startThread(
			new CreateUserTask(this, connection, databaseName, oldUserName, user, roles),
			uiThread,
			callback);
	}

	@Override
	public void replaceUser(
		Connection2 connection,
		String databaseName,
		User newUser,
		String oldUserName,
		Function onComplete,
		Function onError,
		UiThreadExecutor uiThread) {
		// A different oldUserName makes CreateUserTask save the old user's document without roles
		// before adding the new user.
		saveUser(connection, databaseName, newUser, oldUserName, onComplete, onError, uiThread);
	}

	public void removeUsers(
		Connection2 connection,
		String databaseName,
		List<User> users,
		Function onComplete,
		Function onError,
		UiThreadExecutor uiThread) {
		// failed is a one-element array so the task can record the user in progress and the
		// callback, holding the same array, can read it; it holds null until the task starts its
		// first user.
		User[] failed = new User[]{null};
		ArrayList<User> result = new ArrayList<User>();
		TaskCallback callback = new RemoveUsersCallback(this, onComplete, result, onError, failed);
		BackgroundTaskRunner.startThread(
			new RemoveUsersTask(this, connection, databaseName, users, failed, result),
			uiThread,
			callback);
	}

	/**
	 * Merges role names into the roles array of the document whose user field matches, adding each
	 * name only if absent. For example, stored [read] plus roles read and dbAdmin saves [read,
	 * dbAdmin]. A missing document does nothing. A missing or non-list roles field is replaced by
	 * a new list.
	 */
	static void addRolesToUser(final DB db, final User user, List<Role> roles) {
		DBCollection users = db.getCollection(USERS_COLLECTION);
		DBObject query = new BasicDBObject("user", user.getName());
		DBObject userDocument = users.findOne(query);
		if (userDocument != null) {
			Object rolesFromServer = userDocument.get("roles");
			BasicBSONList list;
			if (rolesFromServer instanceof BasicBSONList) {
				list = (BasicBSONList) rolesFromServer;
			}
			else {
				list = new BasicDBList();
			}
			for (Role role : roles) {
				if (!list.contains(role.getName())) {
					list.add(role.getName());
				}
			}
			userDocument.put("roles", list);

			users.save(userDocument, WriteConcern.ACKNOWLEDGED);
		}
	}

	public void grantRoles(
		Connection2 connection,
		List<User> users,
		List<Role> roles,
		Function onComplete,
		Function onError,
		UiThreadExecutor uiThread) {
		// finished and failed are shared by GrantRolesTask and GrantRolesCallback; the callback
		// updates the in-memory users after the server writes.
		ArrayList<User> finished = new ArrayList<User>();
		User[] failed = new User[]{null};
		TaskCallback callback = new GrantRolesCallback(this, finished, roles, onComplete, onError, failed);
		CountingTask runnable = new GrantRolesTask(this, connection, users, failed, roles, finished);
		BackgroundTaskRunner.startThread(runnable, uiThread, callback);
	}

	/**
	 * Removes each role name from the stored roles list; names not present are passed over by
	 * remove. A missing document, or a roles field that is not a list, leaves the server
	 * unchanged.
	 */
	final void removeRolesFromUser(final DB db, final User user, List<Role> roles) {
		DBCollection users = db.getCollection(USERS_COLLECTION);
		DBObject query = new BasicDBObject("user", user.getName());
		DBObject userDocument = users.findOne(query);
		if (userDocument == null) {
			return;
		}

		Object rolesFromServer = userDocument.get("roles");
		if (rolesFromServer instanceof BasicBSONList) {
			BasicBSONList list = (BasicBSONList) rolesFromServer;
			for (Role role : roles) {
				list.remove(role.getName());
			}
			userDocument.put("roles", list);

			users.save(userDocument, WriteConcern.ACKNOWLEDGED);
		}
	}

	/**
	 * Only revokes: RevokeRolesTask removes each user's listed roles on the server, then
	 * SetRolesCallback removes them from the in-memory users.
	 */
	public void updateRoles(Connection2 connection, Map<User, List<Role>> toRevoke, Function onComplete, Function onError, UiThreadExecutor uiThread) {
		User[] failed = new User[]{null};
		ArrayList<User> finished = new ArrayList<User>();
		RevokeRolesTask theTask = new RevokeRolesTask(this, connection, toRevoke, failed, finished);
		TaskCallback callback = new SetRolesCallback(this, finished, toRevoke, onComplete, onError, failed);
		BackgroundTaskRunner.startThread(theTask, uiThread, callback);
	}

	/**
	 * Returns an empty multi-line JSON object when there is no custom data. Otherwise it renders
	 * the data through BsonValueConverter's simple multi-line JSON node factory.
	 */
	public String formatCustomData(User user) {
		if (user.getCustomData() == null) {
			return "{\n}";
		}
		return new BsonValueConverter().getNodeFactory(ExportFormat.JSON_SIMPLE_MULTILINE).createNode(user.getCustomData()).text;
	}

	public void findUsersWithRole(
		Connection2 connection,
		Role role,
		boolean searchAllDatabases,
		Function onComplete,
		Function onError,
		UiThreadExecutor uiThread) {
		// result is filled by FindUsersTask and handed to the callback by reference.
		ArrayList<User> result = new ArrayList<User>();
		BackgroundTaskRunner.startThread(
			new FindUsersTask(this, connection, searchAllDatabases, role, result),
			uiThread,
			new FindUsersCallback(this, onComplete, result, onError));
	}

	public List<String> listDatabases(Connection2 connection) {
		return null;
	}

	public String hashPassword(String userName, String password) {
		return null;
	}

	public void createRole(Connection2 connection, Role role, Function onComplete, Function onError, UiThreadExecutor uiThread) {

	}

	public void dropRole(Connection2 connection, Role role, Function onComplete, Function onError, UiThreadExecutor uiThread) {

	}

	public void dropUsers(Connection2 connection, List<User> users, Function onComplete, Function onError, UiThreadExecutor uiThread) {

	}

	/**
	 * Runs JsonDocumentParser.parseWithConversion on the text and converts its result into a
	 * DocumentNode with BsonValueConverter.
	 */
	public DocumentNode parseJson(String text) {
		return BsonValueConverter.parseDocument(new JsonDocumentParser().parseWithConversion(text, true), "");
	}
}
