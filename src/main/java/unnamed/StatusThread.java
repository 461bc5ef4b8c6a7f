/*
 * Background runnable that shows a GridFsBrowser status after a delay and then keeps posting work
 * to the UI thread. It stops once the thread is interrupted or the view's statusCounter no longer
 * equals the generation it was built with. Changing the counter therefore retires every older
 * status thread.
 */
package unnamed;

import org.eclipse.swt.widgets.Display;
import org.pmw.tinylog.Logger;

class StatusThread implements Runnable {

    final Display display;
    final int generation;
    final String statusText;
    final boolean enabled;
    final GridFsBrowser view;

    StatusThread(GridFsBrowser view, int generation, Display display, String statusText, boolean enabled) {
        this.view = view;
        this.display = display;
        this.generation = generation;
        this.statusText = statusText;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        try {
            // If statusCounter changes within these 500 ms, this status is never shown.
            Thread.sleep(500);
            if (Thread.currentThread().isInterrupted()) {
                Logger.debug("Status thread terminated");
                return;
            }
            if (view.statusCounter != generation) {
                Logger.debug("Status thread terminated");
                return;
            }
            // asyncExec runs the update on the display thread, since SWT widgets may only be
            // touched there.
            display.asyncExec(new StatusUpdateRunnable(this));
            while (true) {
                // After the status is shown, a RestoreSelectionTask is posted every 250 ms until
                // the thread stops.
                Thread.sleep(250);
                if (Thread.currentThread().isInterrupted()) {
                    Logger.debug("Status thread terminated");
                    return;
                }
                if (view.statusCounter != generation) {
                    Logger.debug("Status thread terminated");
                    return;
                }
                display.asyncExec(new RestoreSelectionTask(this));
            }
        } catch (InterruptedException e) {
            Logger.debug("Status thread terminated");
        }
    }

}
