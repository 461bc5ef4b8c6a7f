package unnamed;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.pmw.tinylog.Logger;

/**
 * Listener to detect cleanup of dialog.
 */
class DialogDisposeListener implements DisposeListener
{
    /**
     * The surrounding dialog.
     */
    final ExportDialog owner;

    DialogDisposeListener(final ExportDialog owner)
    {
        this.owner = owner;
    }

    /**
     * Logs that the dialog is being thrown away.
     *
     * @param widgetDisposeEvent Event to handle.
     */
    @Override
    public void widgetDisposed(final DisposeEvent widgetDisposeEvent)
    {
        // Only logs the event; the owner reference is kept but not consulted here.
        Logger.debug("file chooser disposed");
    }
}
