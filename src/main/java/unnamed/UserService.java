/*
 * Declares the program's user and role operations over a Connection2. The void methods report
 * through onComplete and onError Function objects, and all but getBuiltinRoles also take a
 * UiThreadExecutor. formatCustomData, listDatabases, hashPassword and parseJson return their
 * result directly.
 */
package unnamed;

import com.google.common.base.Function;

import java.util.List;
import java.util.Map;

public interface UserService {
	void loadUsers(Connection2 connection, String db, Function onComplete, Function onError, UiThreadExecutor uiThread);

	void updateUser(
		Connection2 connection,
		String db,
		User user,
		Function onComplete,
		Function onError,
		UiThreadExecutor uiThread);

	/**
	 * In MongoUserService this strips roles from the oldUserName document, then saves user under
	 * its own name.
	 */
	void replaceUser(
		Connection2 connection,
		String db,
		User user,
		String oldUserName,
		Function onComplete,
		Function onError,
		UiThreadExecutor uiThread);

	void removeUsers(
		Connection2 connection,
		String db,
		List<User> users,
		Function onComplete,
		Function onError,
		UiThreadExecutor uiThread);

	void grantRoles(
		Connection2 connection,
		List<User> users,
		List<Role> roles,
		Function onComplete,
		Function onError,
		UiThreadExecutor uiThread);

	/**
	 * toRevoke maps each user to the roles to take away from it.
	 */
	void updateRoles(
		Connection2 connection,
		Map<User, List<Role>> toRevoke,
		Function onComplete,
		Function onError,
		UiThreadExecutor uiThread);

	String formatCustomData(User user);

	void createRole(Connection2 connection, Role role, Function onComplete, Function onError, UiThreadExecutor uiThread);

	void dropRole(Connection2 connection, Role role, Function onComplete, Function onError, UiThreadExecutor uiThread);

	List<String> listDatabases(Connection2 connection);

	void getBuiltinRoles(
		Connection2 connection,
		String database,
		boolean showAll,
		boolean showInternal,
		Function onComplete,
		Function onError);

	void findUsersWithRole(
		Connection2 connection,
		Role role,
		boolean searchAllDatabases,
		Function onComplete,
		Function onError,
		UiThreadExecutor uiThread);

	String hashPassword(String userName, String password);

	DocumentNode parseJson(String text);

	void dropUsers(
		Connection2 connection,
		List<User> users,
		Function onComplete,
		Function onError,
		UiThreadExecutor uiThread);
}
