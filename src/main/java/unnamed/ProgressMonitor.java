/*
 * Polls a worker from its own thread and forwards its progress to the client view: after a 250 ms
 * delay it checks every 500 ms and, once the worker has started, posts a ProgressUpdate to the UI
 * thread. The loop ends when the thread is interrupted, the worker reports finished, or its Future
 * is cancelled or done.
 */
package unnamed;

import java.util.concurrent.Future;

import org.pmw.tinylog.Logger;

  // monitors long-running worker and synchronizes progress bar with the worker
  class ProgressMonitor implements Runnable
  {
    private final BackgroundTask worker;
    private final Future future;
    final ClientView client;
    final AbstractTaskManager owner;

    ProgressMonitor(AbstractTaskManager owner, ClientView client, BackgroundTask worker, Future future)
    {
      this.owner = owner;
      this.worker = worker;
      this.future = future;
      this.client = client;
    }

    public void run()
    {
      Logger.debug("Worker progress monitor thread started: client=" + client + " worker=" + worker);
      try {
        Thread.sleep(250); // wait a short while before monitoring worker
        while (!Thread.currentThread().isInterrupted() && !worker.isFinished() &&
            !future.isCancelled() && !future.isDone()) {
          if (worker.hasStarted()) {
            long current = worker.getProgress();
            long total = worker.getTotal();
            client.asyncExecOnUiThread(new ProgressUpdate(this, current, total));
          }

          Thread.sleep(500);
        }

      }
      catch (InterruptedException e) {
        // Restores the interrupt flag that sleep cleared; any other exception also ends
        // monitoring, noted only by the final log line.
        Thread.currentThread().interrupt();
      } catch (Exception ignored) {
      }

      Logger.debug("Worker progress monitor thread terminated: client=" + client + " worker=" + worker);
    }

  }
