/*
 * Lowers a shell's alpha by 15 every 40 ms on the default display's timer. Once the alpha reaches
 * 0 or below, it sets the alpha to 0 and disposes the shell. Starting from 200, thirteen steps
 * reach 5, and the fourteenth step disposes the shell. A null or disposed shell ends the loop
 * early.
 */
package unnamed;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

final class ShellFadeOutRunnable implements Runnable {
    final Shell shell;

    ShellFadeOutRunnable(Shell shell) {
        this.shell = shell;
    }

    @Override
    public void run() {
        try {
            if ((this.shell == null) || (this.shell.isDisposed()))
                return;
            int alpha = this.shell.getAlpha();
            alpha -= 15;
            if (alpha <= 0) {
                this.shell.setAlpha(0);
                this.shell.dispose();
                return;
            }
            this.shell.setAlpha(alpha);
            Display.getDefault().timerExec(40, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
