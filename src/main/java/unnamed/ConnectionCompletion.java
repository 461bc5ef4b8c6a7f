/*
 * Runnable that delivers the outcome of one connection attempt, carrying a token captured when the
 * attempt began. A result whose token no longer matches the manager's operationCounter is ignored.
 * A CONNECT outcome goes to reportError when a shell is present. Any other action goes to the open
 * currentDialog, or else to recentDialog, which shows the failure and then closes.
 */
package unnamed;

import org.eclipse.swt.widgets.Shell;

class ConnectionCompletion implements Runnable {
		final int token;
		final ConnectionAction action;
		final Shell shell;
		final ConnectionInfo2 connection;
		final ConnectionException error;
		final ConnectionManager manager;

		ConnectionCompletion(ConnectionManager manager, int token, ConnectionAction operation, Shell shell, ConnectionInfo2 connection,
				ConnectionException error) {
			this.manager = manager;
			this.token = token;
			this.action = operation;
			this.shell = shell;
			this.connection = connection;
			this.error = error;
		}

		@Override
		public void run() {
			// A mismatch, such as token 4 against counter 5, marks this result as superseded, so
			// it does nothing.
			if (this.token != this.manager.operationCounter) {
				return;
			}

			if (this.action == ConnectionAction.CONNECT) {
				if (shell != null) {
					this.manager.reportError(null, this.connection, this.error, shell);
				}
			}
			else {
				if (this.manager.currentDialog != null) {
					this.manager.currentDialog.connect(this.connection, this.error);
				}
				else if (this.manager.recentDialog != null) {
                    this.manager.recentDialog.showFailure(this.connection, this.error);

                    this.manager.recentDialog.close();
                }
			}
		}
	}
