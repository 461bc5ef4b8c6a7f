/*
 * A ConnectionManager whose connection service is a MongoConnectionProvider.
 */
package unnamed;

public class DefaultConnectionManager extends ConnectionManager {
	public DefaultConnectionManager() {
		super();
		this.connectionService = new MongoConnectionProvider();
	}
}
