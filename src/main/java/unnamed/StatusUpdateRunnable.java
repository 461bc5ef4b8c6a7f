/*
 * Runs on the display thread to show the status bar for one StatusThread: the progress bar, the
 * status text, and a cancel label whose enabled state follows the thread's flag.
 */
package unnamed;

class StatusUpdateRunnable implements Runnable {

    final StatusThread statusThread;

    StatusUpdateRunnable(StatusThread statusThread) {
        this.statusThread = statusThread;
    }

    @Override
    public void run() {
        if (statusThread.view.isDisposed()) {
            return;
        }
        // The generation is checked again because statusCounter may change between posting and
        // running, so a stale update is dropped.
        if (statusThread.view.statusCounter == statusThread.generation) {
            statusThread.view.progressBar.setVisible(true);
            statusThread.view.statusLabel.setText(statusThread.statusText);
            statusThread.view.cancelLabel.setVisible(true);
            statusThread.view.cancelLabel.setEnabled(statusThread.enabled);
            statusThread.view.statusBar.layout(true);
        }
    }

}
