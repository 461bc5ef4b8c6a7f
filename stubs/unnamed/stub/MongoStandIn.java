/*
 * A stand-in for a MongoDB server, for runs and tests of the program (not part of the program).
 * It serves mongo-java-server's in-memory backend on 127.0.0.1 and adds the commands the program
 * sends that the library does not answer (see StandInBackend). No authentication (SCRAM).
 */
package unnamed.stub;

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

	/** The port the stand-in listens on. */
	public int getPort() {
		return server.getLocalAddress().getPort();
	}

	@Override
	public void close() {
		server.shutdownNow();
	}

	/** Port: the first argument, else the system property mongo.port, else 27017. */
	public static void main(String[] args) throws InterruptedException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("mongo.port", 27017);
		MongoStandIn standIn = start(port);
		Runtime.getRuntime().addShutdownHook(new Thread(standIn::close));
		System.out.println("MongoDB stand-in listening on " + HOST + ":" + standIn.getPort() + " (no authentication)");
		Thread.currentThread().join();
	}
}
