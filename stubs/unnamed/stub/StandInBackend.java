/*
 * Part of the stand-in for a MongoDB server, for runs and tests of the program (not part of the
 * program). mongo-java-server's memory backend plus what the program sends and the library does not
 * answer: explain of a find, the user and role commands (StandInUsers), and the legacy reads on
 * <db>.$cmd.sys.inprog (operations in progress) and <db>.$cmd.sys.killop (kill one of them); as a
 * member of a replica set, isMaster / hello answers with the set (no data is copied between members).
 */
package unnamed.stub;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import de.bwaldvogel.mongo.MongoCollection;
import de.bwaldvogel.mongo.backend.DefaultQueryMatcher;
import de.bwaldvogel.mongo.backend.Utils;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;
import de.bwaldvogel.mongo.bson.Document;
import de.bwaldvogel.mongo.exception.MongoServerError;
import de.bwaldvogel.mongo.exception.NoSuchCommandException;
import de.bwaldvogel.mongo.wire.message.MongoQuery;
import io.netty.channel.Channel;

class StandInBackend extends MemoryBackend {
	private final AtomicInteger nextOpId = new AtomicInteger();
	private final AtomicInteger nextConnection = new AtomicInteger();
	private final Map<Integer, Operation> running = new ConcurrentHashMap<>();
	private final Map<Channel, Integer> connections = new ConcurrentHashMap<>();
	private final StandInUsers users = new StandInUsers();
	/** Set by MongoStandIn.startReplicaSet: the set's name, its members' addresses, this member's. */
	String setName;
	List<String> hosts;
	String me;

	/** A command being handled; killOp sets killed, and the command then ends in an error. */
	private static final class Operation {
		final Document info = new Document();
		final long started = System.nanoTime();
		volatile boolean killed;
	}

	@Override
	public Document handleCommand(Channel channel, String databaseName, String command, Document query) {
		Operation op = new Operation();
		int opId = nextOpId.incrementAndGet();
		Object target = query.get(command);
		InetSocketAddress client = (InetSocketAddress) channel.remoteAddress();
		op.info.append("type", "op")
			.append("desc", "conn" + connections.computeIfAbsent(channel, c -> nextConnection.incrementAndGet()))
			.append("client", client == null ? "" : client.getAddress().getHostAddress() + ":" + client.getPort())
			.append("active", true)
			.append("opid", opId)
			.append("op", opType(command))
			.append("ns", databaseName + "." + (target instanceof String ? target : "$cmd"))
			.append("command", query);
		running.put(opId, op);
		try {
			Document reply = dispatch(channel, databaseName, command, query);
			if (op.killed) {
				throw new MongoServerError(11601, "Interrupted", "operation was interrupted");
			}
			return reply;
		} finally {
			running.remove(opId);
		}
	}

	private static String opType(String command) {
		switch (command) {
			case "find": return "query";
			case "insert": case "update": return command;
			case "delete": return "remove";
			case "getMore": return "getmore";
			default: return "command";
		}
	}

	private Document dispatch(Channel channel, String databaseName, String command, Document query) {
		if (command.equals("find") && String.valueOf(query.get("find")).startsWith("$cmd.sys.")) {
			String collection = (String) query.get("find");
			Document filter = (Document) query.getOrDefault("filter", new Document());
			if (collection.equals("$cmd.sys.inprog")) {
				return cursorReply(databaseName + "." + collection, new Document("inprog", currentOperations(filter)));
			}
			if (collection.equals("$cmd.sys.killop")) {
				return cursorReply(databaseName + "." + collection, killOp(filter));
			}
		}
		if (setName != null && (command.equalsIgnoreCase("ismaster") || command.equals("hello"))) {
			Document reply = super.handleCommand(channel, databaseName, "ismaster", query);
			boolean primary = me.equals(hosts.get(0));
			reply.append("ismaster", primary).append("secondary", !primary)
				.append("setName", setName).append("hosts", hosts).append("primary", hosts.get(0)).append("me", me);
			return reply;
		}
		switch (command) {
			case "explain":
				return explain(databaseName, query);
			case "usersInfo": case "createUser": case "updateUser": case "dropUser":
			case "grantRolesToUser": case "revokeRolesFromUser":
			case "rolesInfo": case "createRole": case "updateRole": case "dropRole":
				return users.handle(databaseName, command, query);
			case "createIndexes": // the server refuses an index with no field; the library builds it
				for (Object index : (List<?>) query.get("indexes")) {
					if (((Document) ((Document) index).get("key")).isEmpty()) {
						throw new MongoServerError(67, "CannotCreateIndex", "Index keys cannot be empty.");
					}
				}
				return super.handleCommand(channel, databaseName, command, query);
			default:
				return super.handleCommand(channel, databaseName, command, query);
		}
	}

	/** The legacy wire query on $cmd.sys.inprog (OP_QUERY) lands here. */
	@Override
	public Collection<Document> getCurrentOperations(MongoQuery query) {
		return currentOperations(query.getQuery());
	}

	/**
	 * Operations in progress that match the filter ($all and $ownOps aside), the reading one
	 * included.
	 */
	private List<Document> currentOperations(Document filter) {
		Document match = filter.clone();
		match.remove("$all");
		match.remove("$ownOps");
		List<Document> result = new ArrayList<>();
		for (Operation op : running.values()) {
			Document info = op.info.clone();
			long micros = (System.nanoTime() - op.started) / 1000;
			info.append("secs_running", micros / 1_000_000).append("microsecs_running", micros);
			if (op.killed) {
				info.append("killPending", true);
			}
			if (new DefaultQueryMatcher().matches(info, match)) {
				result.add(info);
			}
		}
		return result;
	}

	/** Marks the operation numbered {op: n} as killed; it ends with an error when it returns. */
	private Document killOp(Document filter) {
		Object opId = filter.get("op");
		if (!(opId instanceof Number)) {
			throw new MongoServerError(2, "BadValue", "no op number field specified?");
		}
		Operation op = running.get(((Number) opId).intValue());
		if (op != null) {
			op.killed = true;
		}
		return new Document("info", "attempting to kill op");
	}

	private static Document cursorReply(String ns, Document document) {
		Document cursor = new Document("id", 0L).append("ns", ns).append("firstBatch", List.of(document));
		Document reply = new Document("cursor", cursor);
		Utils.markOkay(reply);
		return reply;
	}

	@Override
	public void handleClose(Channel channel) {
		connections.remove(channel);
		super.handleClose(channel);
	}

	/**
	 * Explains a find as a full collection scan: namespace, parsed query and winning plan, and
	 * unless the verbosity is queryPlanner the execution figures of running it.
	 */
	private Document explain(String databaseName, Document query) {
		Document find = (Document) query.get("explain");
		if (!find.containsKey("find")) {
			throw new NoSuchCommandException("explain of " + find.keySet().iterator().next());
		}
		String collectionName = (String) find.get("find");
		Document filter = (Document) find.getOrDefault("filter", new Document());
		Document parsedQuery = parseQuery(filter);
		int skip = ((Number) find.getOrDefault("skip", 0)).intValue();
		int limit = Math.abs(((Number) find.getOrDefault("limit", 0)).intValue());
		MongoCollection<?> collection = resolveDatabase(databaseName).resolveCollection(collectionName, false);

		Document plan = new Document("stage", collection == null ? "EOF" : "COLLSCAN");
		if (collection != null) {
			if (!parsedQuery.isEmpty()) {
				plan.append("filter", parsedQuery);
			}
			plan.append("direction", "forward");
		}
		if (find.get("sort") instanceof Document && !((Document) find.get("sort")).isEmpty()) {
			plan = new Document("stage", "SORT").append("sortPattern", find.get("sort")).append("inputStage", plan);
		}
		if (skip > 0) {
			plan = new Document("stage", "SKIP").append("skipAmount", skip).append("inputStage", plan);
		}
		if (limit > 0) {
			plan = new Document("stage", "LIMIT").append("limitAmount", limit).append("inputStage", plan);
		}
		if (find.get("projection") instanceof Document && !((Document) find.get("projection")).isEmpty()) {
			plan = new Document("stage", "PROJECTION_DEFAULT").append("transformBy", find.get("projection")).append("inputStage", plan);
		}

		Document reply = new Document("queryPlanner", new Document("plannerVersion", 1)
			.append("namespace", databaseName + "." + collectionName)
			.append("indexFilterSet", false)
			.append("parsedQuery", parsedQuery)
			.append("winningPlan", plan)
			.append("rejectedPlans", List.of()));
		if (!"queryPlanner".equals(query.get("verbosity"))) {
			long started = System.nanoTime();
			int returned = collection == null ? 0 : collection.count(filter, skip, limit);
			reply.append("executionStats", new Document("executionSuccess", true)
				.append("nReturned", returned)
				.append("executionTimeMillis", (System.nanoTime() - started) / 1_000_000)
				.append("totalKeysExamined", 0)
				.append("totalDocsExamined", collection == null ? 0 : collection.count()));
		}
		reply.append("command", find);
		Utils.markOkay(reply);
		return reply;
	}

	/** {a: 1, b: {$gt: 2}} becomes {$and: [{a: {$eq: 1}}, {b: {$gt: 2}}]}; one term stands alone. */
	private static Document parseQuery(Document filter) {
		List<Document> terms = new ArrayList<>();
		for (Map.Entry<String, Object> entry : filter.entrySet()) {
			String field = entry.getKey();
			Object value = entry.getValue();
			if (field.startsWith("$")) {
				terms.add(new Document(field, value));
			} else if (value instanceof Document && !((Document) value).isEmpty()
					&& ((Document) value).keySet().iterator().next().startsWith("$")) {
				for (Map.Entry<String, Object> operator : ((Document) value).entrySet()) {
					terms.add(new Document(field, new Document(operator.getKey(), operator.getValue())));
				}
			} else {
				terms.add(new Document(field, new Document("$eq", value)));
			}
		}
		return terms.size() == 1 ? terms.get(0) : terms.isEmpty() ? new Document() : new Document("$and", terms);
	}
}
