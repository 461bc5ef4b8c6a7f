/*
 * Runnable that shows a failed primary discovery in an error box on the task's shell. It does
 * nothing when the task's requestId no longer matches the owner's operationCounter.
 */
package unnamed;

import org.eclipse.jface.dialogs.MessageDialog;

class ReplicaSetFailureRunnable implements Runnable {
		final ConnectionException error;
		final PrimaryMemberDiscoveryTask outer;

		ReplicaSetFailureRunnable(PrimaryMemberDiscoveryTask task, ConnectionException error) {
            this.outer = task;
			this.error = error;
		}

		@Override
		public void run() {
			if (outer.requestId != outer.owner.operationCounter) {
				return;
			}
			MessageDialog.openError(outer.shell, "Replica Set Discovery", "Failed to discover the primary.\n\n" + error.getMessage());
		}
	}
