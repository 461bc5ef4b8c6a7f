package unnamed;

import org.eclipse.jface.action.Action;

class RefreshAction extends Action
{
    final MainWindow owner;

    RefreshAction(MainWindow mainWindow) {
        owner = mainWindow;
    }

    /**
     * Running this action opens the owner's about view.
     */
    @Override
    public void run()
    {
        owner.showAbout();
    }
}
