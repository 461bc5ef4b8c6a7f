/*
 * Declares one method that takes a Runnable to run.
 */
package unnamed;

public interface UiThreadExecutor {

	void asyncExecOnUiThread(Runnable op);
	
}
