/*
 * Starts a CountingTask on a new thread, wrapped in an ErrorHandlingTask that reports the outcome
 * to a callback through a UI executor; createTask builds that wrapper without starting it.
 */
package unnamed;

import org.eclipse.swt.widgets.Display;
import org.pmw.tinylog.Logger;

public class BackgroundTaskRunner {

    public static Thread startThread(CountingTask task, UiThreadExecutor uiExecutor, TaskCallback cb) {
        Runnable runnableTask = createTask(task, uiExecutor, cb);
        Thread thread = new Thread(runnableTask);
        thread.start();
        return thread;
    }

    public static Runnable createTask(CountingTask task, UiThreadExecutor uiExecutor, TaskCallback cb) {
        UiThreadExecutor executor;
        if(uiExecutor != null)
            executor = uiExecutor;
        else {
            // With no executor given, this must run on the SWT UI thread, since Display.getCurrent
            // returns null on other threads.
            final Display display = Display.getCurrent();
            Logger.debug("Using default async executor");
            executor = (runnable) -> display.asyncExec(runnable);
        }

        return new ErrorHandlingTask(task, cb, executor);
    }
}
