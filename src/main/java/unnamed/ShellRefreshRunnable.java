/*
 * When run, schedules a fade-out for its shell. It does nothing if the shell is null or already
 * disposed, and prints exceptions instead of throwing them.
 */
package unnamed;

import org.eclipse.swt.widgets.Shell;

final class ShellRefreshRunnable implements Runnable {
    final Shell shell;

    ShellRefreshRunnable(Shell shell) {
        this.shell = shell;
    }

    @Override
    public void run() {
        try {
            if ((this.shell == null) || (this.shell.isDisposed()))
                return;
            Popup.scheduleFadeOut(this.shell);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
