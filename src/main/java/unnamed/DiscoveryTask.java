/*
 * Callable that probes one replica-set member. It renames the worker thread after the server,
 * connects through connectToServer, gets a ResultHolder from getInfo, and closes the MongoClient
 * before returning. Interruption is checked after connecting and again after querying, so a
 * cancelled task ends with InterruptedException instead of a result.
 */
package unnamed;

import com.mongodb.MongoClient;

import java.util.concurrent.Callable;

import lombok.SneakyThrows;

import org.pmw.tinylog.Logger;

class DiscoveryTask implements Callable {
		final ReplicaSetMember server;
		final SshSession sshSession;
		final ConnectionInfo2 connection;
		final MongoConnectionProvider manager;

		DiscoveryTask(MongoConnectionProvider manager, ReplicaSetMember server, SshSession sshSession, ConnectionInfo2 connection) {
			this.manager = manager;
			this.server = server;
			this.sshSession = sshSession;
			this.connection = connection;
		}

		/**
		 * Lombok's SneakyThrows lets the checked InterruptedException leave discover and call
		 * without a throws clause.
		 */
		@SneakyThrows
		public ResultHolder discover() {
			Thread.currentThread().setName("[3T] RS discovery via " + this.server.toString());
			Logger.debug("Executing RS discovery task: {0}", Thread.currentThread().getName());
			
			Connection2 c = null;
            c = manager.connectToServer(this.server, this.sshSession, this.connection);
            // Thread.interrupted() also clears the flag. The client just opened is closed before
            // throwing.
            if (Thread.interrupted()) {
				if (c != null) {
                    ((MongoClient) c.getClient()).close();
                }
				throw new InterruptedException();
			}

            ResultHolder holder;
            try {
                // The finally block closes the client whether getInfo returns or throws.
                holder = manager.getInfo(c);
            } finally {
                ((MongoClient) c.getClient()).close();
            }
			if (Thread.interrupted()) {
				throw new InterruptedException();
			}
			return holder;
		}

		@Override
		public Object call() {
			return discover();
		}
	}
