/*
 * Runs a JSON file check as a background task. It opens the file through FileJsonSource and lets
 * JsonValidator2 parse every document without storing any of them. The outcome goes to an optional
 * callback, with a NonEmptyBsonValue as the result object. The cancelled AtomicBoolean is handed
 * to the validator as its interrupt flag, so cancel stops parsing between documents; once run
 * ends, the same flag marks the task finished. invalid records whether the last run failed or was
 * stopped.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

import org.pmw.tinylog.Logger;

public class JsonValidationTask implements Runnable, BackgroundTask {

    private boolean started = false;
    private AtomicBoolean cancelled = new AtomicBoolean(false);
    /**
     * Kept apart from cancelled because run and validate both reset that flag to false when they
     * start; this field keeps an earlier cancel from being missed.
     */
    private volatile boolean cancelRequested = false;
    private RetrievalCallback callback;
    private JsonValidator2 validator;
    private AbstractQuery target;
    private boolean invalid = false;

    private String filePath = null;

    public JsonValidationTask(String filePath) {
        this.filePath = filePath;
    }

    public boolean isInvalid() {
        return invalid;
    }

    @Override
    public boolean hasStarted() {
        return started;
    }

    @Override
    public boolean isFinished() {
        return cancelled.get();
    }

    @Override
    public void cancel() {
        cancelRequested = true;
        cancelled.set(true);
    }

    @Override
    public long getTotal() {
        return validator.totalBytes;
    }

    @Override
    public long getProgress() {
        return validator.bytesRead;
    }

    @Override
    public void run() {
        try {
            Logger.debug("Json validation started: " + this);
            target = new NonEmptyBsonValue(null, null, null);
            validator = new FileJsonSource(filePath);
            cancelled.set(false);
            // With the flag shared, cancel sets the validator's interrupt state directly.
            validator.setInterruptFlag(cancelled);
            started = true;
            target.setElapsed(getTotal());
            // validate clears the shared flag on entry, so a cancel that came before this point is
            // seen only through cancelRequested.
            if (!cancelRequested) {
                validator.validate();
            }
            // validate also sets the shared flag when the thread is interrupted, so that case is
            // reported as interrupted too.
            if (cancelled.get() || cancelRequested) {
                if (callback != null) {
                    callback.onInterrupted(target);
                }
                invalid = true;
            } else {
                if (callback != null) {
                    callback.onDone(target);
                }
                invalid = false;
            }
        } catch (Exception ex) {
            if (callback != null) {
                if (validator != null) {
                    // The validator's message is filled in only for parse errors and may be empty
                    // for other failures, in which case the exception text is used. When the file
                    // could not be opened, validator is null and the exception text is used instead.
                    String message = validator.getErrorMessage();
                    callback.onError(target,
                            message != null && !message.isEmpty() ? message : ex.getMessage(), false);
                } else {
                    callback.onError(target, ex.getMessage(), false);
                }
            }
            invalid = true;
        } finally {
            if (validator != null) {
                // The count is set even after a failure, giving the number of documents parsed
                // before stopping.
                target.setCount(validator.getDocumentCount());
                validator.dispose();
            }
            started = false;
            cancelRequested = false;
            // Setting cancelled to true marks the task finished for isFinished.
            cancelled.set(true);
            Logger.debug("Json validation terminated with " + !invalid + " : " + this);
        }
    }

    public void setCallback(RetrievalCallback callback) {
        this.callback = callback;
    }
}
