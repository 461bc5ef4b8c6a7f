/*
 * Raises a shell's alpha by 30 every 40 ms on the default display's timer, rescheduling itself
 * until the next step would pass 200. The alpha is then set to exactly 200. Starting from 0, it
 * goes 30, 60, and so on up to 180, and then 200. A null or disposed shell ends the loop, and
 * exceptions are printed.
 */
package unnamed;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

final class ShellFadeInRunnable implements Runnable {
    final Shell shell;

    ShellFadeInRunnable(Shell shell) {
        this.shell = shell;
    }

    @Override
    public void run() {
        try {
            if ((this.shell == null) || (this.shell.isDisposed()))
                return;
            int alpha = this.shell.getAlpha();
            alpha += 30;
            if (alpha > 200) {
                this.shell.setAlpha(200);
                return;
            }
            this.shell.setAlpha(alpha);
            Display.getDefault().timerExec(40, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
