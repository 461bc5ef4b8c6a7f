/*
 * Contract polled by ProgressMonitor: started and finished states, progress counts, cancellation.
 */
package unnamed;

public interface BackgroundTask
{
  boolean hasStarted();
  boolean isFinished();
  void cancel();

  long getTotal();
  long getProgress();
}
