/*
 * Launches the selected link's text, from event.text, with the platform's default program, such as
 * a browser for a web address.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.program.Program;

class OpenLinkListener extends SelectionAdapter {
    final PreferencesDialog owner;

    OpenLinkListener(PreferencesDialog owner) { this.owner = owner; }

    public void widgetSelected (SelectionEvent event) {
        Program.launch(event.text);
    }
}
