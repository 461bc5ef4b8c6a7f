/*
 * Opens the text carried by a selection event, such as a link's target, with the platform's
 * default program.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.program.Program;

final class LinkSelectionAdapter extends SelectionAdapter {
    public void widgetSelected(SelectionEvent event) {
        Program.launch(event.text);
    }
}
