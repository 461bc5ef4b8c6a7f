/*
 * Runs a CountingTask and turns any exception it throws into a user-facing message with a matching
 * log level. Then, when a callback exists, it hands the callback that message and the processed
 * count and posts it through the UI executor.
 */
package unnamed;

import com.mongodb.MongoException;
import com.mongodb.MongoInterruptedException;
import com.mongodb.MongoSocketException;

import org.pmw.tinylog.Logger;

final class ErrorHandlingTask implements Runnable {
    final CountingTask task;
    final TaskCallback cb;
    final UiThreadExecutor uiExecutor;

    ErrorHandlingTask(CountingTask task, TaskCallback cb, UiThreadExecutor uiExecutor) {
        this.task = task;
        this.cb = cb;
        this.uiExecutor = uiExecutor;
    }

    @Override
    public void run() {
        // Stays empty when the task returns normally.
        String message = "";

        try {
            task.run();
        } catch (MongoSocketException e) {
            message = "Connection error:\n\n" + (e.getMessage() == null ? "" : e.getMessage());
            Logger.error(message);
            Logger.error(e.getMessage());
        } catch (MongoInterruptedException e) {
            // Interruption is logged at info level
            message = "Operation interrupted:\n\n" + (e.getMessage() == null ? "" : e.getMessage());
            Logger.info(message);
            Logger.info(e.getMessage());
        } catch (MongoException e) {
            message = "Database error:\n\n" + (e.getMessage() == null ? "" : e.getMessage());
            Logger.error(message);
        } catch (IllegalStateException e) {
            message = "An unexpected error occurred:\n\n" + (e.getMessage() == null ? "" : e.getMessage());
            Logger.error(message);
            Logger.error(e);
        } catch (IllegalArgumentException e) {
            // Argument errors are passed on as their bare message, without a prefix.
            message = e.getMessage() == null ? "" : e.getMessage() == null ? "" : e.getMessage();
            Logger.error(message);
        } catch (Exception e) {
            message = "An error occurred:\n\n" + (e.getMessage() == null ? "" : e.getMessage());
            Logger.error(message);
            Logger.error(e);
        }

        // Since a background task was run, the callback will be called using the UI executor
        if (cb != null) {
            cb.setMessage(message);
            // Read after the task has stopped, so it reflects the work done up to any failure.
            cb.setProcessedCount(task.getProcessedCount());
            uiExecutor.asyncExecOnUiThread(cb);
        }
    }
}
