/*
 * Writes a user into a database's system.users collection for MongoUserService.saveUser. It first
 * removes the roles field from the document of the user named oldName and saves that document
 * back. It then adds the user through the driver's addUser. Finally it rewrites the new user's
 * document with customData and the list of role names that saveUser built.
 */
package unnamed;

import com.mongodb.BasicDBList;
import com.mongodb.BasicDBObject;
import com.mongodb.DB;
import com.mongodb.DBCollection;
import com.mongodb.DBObject;
import com.mongodb.MongoClient;
import com.mongodb.WriteConcern;

    class CreateUserTask extends CountingTask {
		final MongoUserService service;
		final Connection2 connection;
		final String dbName;
		final String oldName;
		final User user;
		final BasicDBList roles;

		CreateUserTask(MongoUserService mongoUserService, Connection2 connection, String dbName, String oldName, User user, BasicDBList roles) {
			service = mongoUserService;
			this.connection = connection;
			this.dbName = dbName;
			this.oldName = oldName;
			this.user = user;
			this.roles = roles;
		}

		public void run() {
			DB db = ((MongoClient) connection.getClient()).getDB(dbName);
			DBCollection users = db.getCollection("system.users");

			DBObject queryForOldUser = new BasicDBObject("user", oldName);
			DBObject oldUserDocument = users.findOne(queryForOldUser);
			// When oldName equals the new name, this strips the same document that gets its roles
			// back further down.
			if (oldUserDocument != null) {
				oldUserDocument.removeField("roles");
				users.save(oldUserDocument, WriteConcern.ACKNOWLEDGED);
			}
			db.addUser(user.getName(), user.getPassword().toCharArray());

			DBObject query = new BasicDBObject("user", user.getName());
			DBObject userDocument = users.findOne(query);
			// If no document is found, customData and roles are not written.
			if (userDocument != null) {
				userDocument.removeField("readOnly");
				userDocument.put("customData", BsonValueConverter.toDBObject(user.getCustomData()));
				userDocument.put("roles", roles);

				users.save(userDocument, WriteConcern.ACKNOWLEDGED);
			}
		}
	}
