package unnamed;

/**
 * Posted to the UI thread after a task ends. Both setters are called before it is posted.
 */
public abstract class TaskCallback implements Runnable {

    /**
     * Message reported by the task, empty when no error occurred.
     */
    protected String message;
    /**
     * Can be used to store the number of items processed by the task.
     */
    protected int processedCount;

    public TaskCallback() {
        processedCount = 0;
    }

    public void setMessage(String value) {
        message = value;
    }

    public void setProcessedCount(int value) {
        processedCount = value;
    }
}
