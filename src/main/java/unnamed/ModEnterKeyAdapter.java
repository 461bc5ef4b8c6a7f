package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

/**
 * Lets keypresses of Mod+Enter act as an OK button shortcut.
 * 
 * SWT.MOD1 maps to the platform's primary modifier on Windows, Linux and OSX.
 */
class ModEnterKeyAdapter extends KeyAdapter
{
	final MultilineEditorDialog dialog;
	
	ModEnterKeyAdapter( MultilineEditorDialog dialog )
	{
		this.dialog = dialog;
	}

	@Override
	public void keyPressed(KeyEvent e)
	{
		// SWT.CR is Return. The mask test also accepts the primary modifier when other modifiers
		// are held.
		if ( e.keyCode == SWT.CR && ( e.stateMask & SWT.MOD1 ) > 0 )
		{
			// Goes through the dialog's own okPressed, so its validation still runs.
			dialog.okPressed();
		}
	}
}
