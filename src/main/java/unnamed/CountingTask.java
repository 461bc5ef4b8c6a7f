/*
 * Base for background tasks whose processedCount subclasses raise as they work, read back through
 * getProcessedCount.
 */
package unnamed;

public abstract class CountingTask implements Runnable {
    protected int processedCount;

    public CountingTask() {
        processedCount = 0;
    }

    public int getProcessedCount() {
        return processedCount;
    }
}
