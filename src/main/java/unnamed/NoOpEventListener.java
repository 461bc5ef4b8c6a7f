package unnamed;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class NoOpEventListener implements Listener
{
    final MainWindow owner;

    NoOpEventListener(MainWindow mainWindow) {
        owner = mainWindow;
    }

    /**
     * Consumes every event and does nothing; the owner is held but never read.
     */
    @Override
    public void handleEvent(Event e)
    {
    }
}
