package unnamed;

    // must run on UI thread to update progress bar in GUI
    class ProgressUpdate implements Runnable {
      /**
       * The values are captured when the update is posted. The UI shows that snapshot even if the
       * worker has moved on.
       */
      final long current, total;
      final ProgressMonitor monitor;

      ProgressUpdate(ProgressMonitor monitor, long progress, long total) {
        this.monitor = monitor;
        current = progress;
        this.total = total;
      }

      public void run() {
        monitor.client.updateProgress(current, total);
      }

    }
