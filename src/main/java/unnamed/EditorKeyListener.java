/*
 * On a key press with code 13 or 16777296, passes the browser's skip field and skip count to
 * TextInputParser.parseIntOrDefault and then clears the browser's selection. Other keys do
 * nothing.
 */
package unnamed;

import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

class EditorKeyListener extends KeyAdapter {
    final GridFsBrowser browser;

    EditorKeyListener(GridFsBrowser gridFsBrowser) {
        this.browser = gridFsBrowser;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        if (e.keyCode == 13 || e.keyCode == 16777296) {
            TextInputParser.parseIntOrDefault(this.browser.skipField, this.browser.skipCount);
            this.browser.clearSelection();
        }
    }
}
