/*
 * Runnable that delivers a primary-discovery result only while the task's requestId matches the
 * owner's operationCounter. A null server shows an error asking to enable replica set support.
 * Otherwise the task's function is applied to the server.
 */
package unnamed;

import org.eclipse.jface.dialogs.MessageDialog;

class ReplicaSetFoundRunnable implements Runnable {
		final ReplicaSetMember server;
		final PrimaryMemberDiscoveryTask outer;

		ReplicaSetFoundRunnable(PrimaryMemberDiscoveryTask task, ReplicaSetMember server) {
            this.outer = task;
			this.server = server;
		}

		@Override
		public void run() {
			if (outer.requestId != outer.owner.operationCounter) {
				return;
			}
			if (server == null) {
				MessageDialog.openError(outer.shell, "Replica Set Discovery", "Enable Replica Set support in the connection configuration to proceed.");
			}
			else {
				outer.function.apply(server);
			}
		}
	}
