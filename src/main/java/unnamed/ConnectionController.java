package unnamed;

import java.util.UUID;

import org.eclipse.swt.widgets.Shell;

/**
 * Abstract connection operations that the dialogs call. tryConnect's boolean matters to
 * QuickConnectDialog, which re-enables OK on false. ConnectingDialog's cancel uses hasActive and
 * closeActive, and ExportUriDialog fills its text from buildUri with its two checkbox flags.
 */
abstract class ConnectionController {
	abstract ConnectionInfo2 getConnection(int index);

	abstract boolean tryConnect(ConnectionInfo2 conn,
			ConnectionAction action);

	abstract boolean isConnected(ConnectionInfo2 conn);

	abstract Connection2 createDialog(Shell parent);

	abstract void reportError(Connection2 connection,
			ConnectionInfo2 info,
			ConnectionException error, Shell shell);

	abstract String buildUri(ConnectionInfo2 conn,
			boolean includePasswords, boolean includeExtensions);

	abstract ConnectionInfo2 findConnection(String name);

	abstract void disconnectAll();

	abstract void removeConnection(int index);

	abstract public Connection2 openConnection(UUID id, Shell invokedByDialog);

	abstract void closeConnection(int index);

	abstract void hideConnection(int index);

	abstract void closeActive();

	abstract boolean hasActive();

	abstract int countActive();

	abstract void startConnection(ConnectionInfo2 info, final int token, boolean forTest, boolean async);

}
