package unnamed;

import com.google.common.base.Function;

import java.util.List;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.pmw.tinylog.Logger;

class PrimaryMemberDiscoveryTask implements Runnable {
	final Connection2 connection;
	final Function<ReplicaSetMember, Void> function;
	final ConnectionManager owner;

	final int requestId;
	final Shell shell;
	
	PrimaryMemberDiscoveryTask(
			final ConnectionManager owner,
			final Connection2 connection,
			final int requestId,
			final Shell shell,
			final Function<ReplicaSetMember, Void> function) {
		this.owner = owner;
		this.connection = connection;
		this.requestId = requestId;
		this.shell = shell;
		this.function = function;
	}

	@Override
	public void run() {
	    final ResultHolder status;
	    try {
			status = owner.connectionService.getInfo(connection);
	    } catch (ConnectionException e) {
			Logger.error(e,"Failed to discover the status of the replica set.");
			Display.getDefault().asyncExec(new ReplicaSetFailureRunnable(
					this, e));
			return;
		}
		ReplicaSetMember primary = null;

		// The loop stops at the first primary. If there is none, primary stays null and is still
		// posted.
		for (ReplicaSetMember item : (List<ReplicaSetMember>) status.getItems()) {
			if (item.getRole().isPrimary()) {
				primary = item;
				break;
			}
		}

        Display.getDefault().asyncExec(new ReplicaSetFoundRunnable(this,primary));
	}
}
