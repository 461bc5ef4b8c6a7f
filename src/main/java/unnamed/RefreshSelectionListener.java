package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RefreshSelectionListener extends SelectionAdapter
{
	final MainWindow owner;

	RefreshSelectionListener(MainWindow mainWindow) {
		owner = mainWindow;
	}

	/**
	 * Any selection recomputes the owner's menu state; the event itself is ignored.
	 */
	@Override
	public void widgetSelected(SelectionEvent e)
	{
		owner.updateMenuState();
	}
}
