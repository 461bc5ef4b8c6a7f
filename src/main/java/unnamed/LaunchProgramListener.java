/*
 * Selection listener for links in LicenseDialog2. It passes the event's text to SWT's
 * Program.launch, which opens it with the system's associated program.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.program.Program;

/**
 * Launch program url clicked event listener
 */
class LaunchProgramListener extends SelectionAdapter {

	final LicenseDialog2 owner;

	LaunchProgramListener(LicenseDialog2 owner) {
		this.owner = owner;
	}

	public void widgetSelected(SelectionEvent e) {

		Program.launch(e.text);
	}

}
