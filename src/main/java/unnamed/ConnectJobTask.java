package unnamed;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

class ConnectJobTask implements Runnable {
	final ConnectionInfo2 entry;
	final int requestId;
	final ConnectionAction mode;
	final Shell shell;
    
    final ConnectionManager owner;
	ConnectJobTask(ConnectionManager owner, ConnectionInfo2 e, int requestId, ConnectionAction mode, Shell shell) {
        this.owner = owner;
		this.entry = e;
		this.requestId = requestId;
		this.mode = mode;
		this.shell = shell;
	}

	@Override
	public void run() {
	    // Cleared before connecting, so resultConnection stays null until a result task stores
	    // this request's connection.
	    owner.resultConnection = null;
		Connection2 results = owner.connectOrReport(entry, requestId, mode, shell);
		if ((results == null) || Thread.currentThread().isInterrupted()) {
			// Other modes post nothing when no connection came back.
			if (mode == ConnectionAction.CONNECT)
				Display.getDefault().asyncExec(new EnableConnectionUiTask(this));
		} else {
			Display.getDefault().asyncExec(new ConnectResultTask(this, results));
		}
	}

}
