/*
 * A stand-in for a MongoDB server, for runs and tests of the program (not part of the program).
 * It serves mongo-java-server's in-memory backend on 127.0.0.1 and adds the commands the program
 * sends that the library does not answer (see StandInBackend). No authentication (SCRAM). Several
 * can play the members of one replica set.
 */
package unnamed.stub;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.bwaldvogel.mongo.MongoServer;

/**
 * A running stand-in server. Tests call {@link #start(int)} with port 0 for a free port; the README
 * command runs {@link #main(String[])}.
 */
public final class MongoStandIn implements AutoCloseable {
	public static final String HOST = "127.0.0.1";

	private final MongoServer server;

	private MongoStandIn(MongoServer server) {
		this.server = server;
	}

	/** Starts a stand-in on 127.0.0.1 and the given port; 0 picks a free port. */
	public static MongoStandIn start(int port) {
		MongoServer server = new MongoServer(new StandInBackend());
		server.bind(HOST, port);
		return new MongoStandIn(server);
	}

	/**
	 * Starts one stand-in on 127.0.0.1 for each port (0 picks a free one) as the members of a replica
	 * set of that name: the first is the primary, the others secondaries. Each keeps its own data.
	 */
	public static List<MongoStandIn> startReplicaSet(String setName, int... ports) {
		List<StandInBackend> backends = new ArrayList<>();
		List<MongoStandIn> members = new ArrayList<>();
		List<String> hosts = new ArrayList<>();
		for (int port : ports) {
			StandInBackend backend = new StandInBackend();
			MongoServer server = new MongoServer(backend);
			server.bind(HOST, port);
			backends.add(backend);
			members.add(new MongoStandIn(server));
			hosts.add(HOST + ":" + members.get(members.size() - 1).getPort());
		}
		for (int i = 0; i < backends.size(); i++) {
			backends.get(i).hosts = hosts;
			backends.get(i).me = hosts.get(i);
			backends.get(i).setName = setName;
		}
		return members;
	}

	/** The port the stand-in listens on. */
	public int getPort() {
		return server.getLocalAddress().getPort();
	}

	@Override
	public void close() {
		server.shutdownNow();
	}

	/**
	 * Port: the first argument, else the system property mongo.port, else 27017. With the system
	 * property mongo.replSet, a replica set of that name with one member on each port argument.
	 */
	public static void main(String[] args) throws InterruptedException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("mongo.port", 27017);
		String setName = System.getProperty("mongo.replSet");
		List<MongoStandIn> standIns = setName == null ? List.of(start(port))
				: startReplicaSet(setName, args.length > 0 ? Arrays.stream(args).mapToInt(Integer::parseInt).toArray() : new int[] {port});
		for (MongoStandIn standIn : standIns) {
			Runtime.getRuntime().addShutdownHook(new Thread(standIn::close));
			System.out.println("MongoDB stand-in listening on " + HOST + ":" + standIn.getPort() + " (no authentication)"
					+ (setName == null ? "" : ", replica set " + setName));
		}
		Thread.currentThread().join();
	}
}
