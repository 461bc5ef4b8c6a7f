/*
 * Maps keys on the bookmark table to dialog actions: Delete removes the selected rows, Enter or
 * keypad Enter uses the bookmark, and MOD1+A (Ctrl, or Command on macOS) selects every row.
 */
package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

class BookmarkKeyListener extends KeyAdapter
{
	final BookmarkDialog dialog;
	
	BookmarkKeyListener(BookmarkDialog dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public void keyPressed(KeyEvent e)
	{
		if (e.keyCode == SWT.DEL)
			dialog.removeSelected();
		else if (e.keyCode == SWT.CR || e.keyCode == SWT.KEYPAD_CR)
			dialog.okPressed();
		else if (e.keyCode == 'a' && (e.stateMask & SWT.MOD1) > 0)
			dialog.table.selectAll();
	}
}
