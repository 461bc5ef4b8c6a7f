/*
 * Runs on the UI thread, clearing the status of the owning ServerStatusTask's view and then
 * showing the server-status result in it.
 */
package unnamed;

class ServerStatusDisplayTask implements Runnable {
	ServerStatusDisplayTask(ServerStatusTask enclosingTask, AbstractQuery result) {
		this.enclosingTask = enclosingTask;
		this.result = result;
	}

	@Override
	public void run() {
		enclosingTask.view.resetStatus();
		enclosingTask.view.setResult(result, false); 
	}

	final AbstractQuery result;
	final ServerStatusTask enclosingTask;
}
