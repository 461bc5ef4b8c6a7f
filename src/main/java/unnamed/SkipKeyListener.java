package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

class SkipKeyListener extends KeyAdapter {

    final AbstractDocumentsPanel panel;

    SkipKeyListener(final AbstractDocumentsPanel abstractDocumentsPanel) {
        panel = abstractDocumentsPanel;
    }

    @Override
    public void keyPressed(final KeyEvent evt) {
        // Both the main and keypad Enter keys apply skip and limit; other keys do nothing.
        if ((evt.keyCode == SWT.CR) || (evt.keyCode == SWT.KEYPAD_CR)) {
            TextInputParser.parseIntOrDefault(panel.skipText, panel.skip);
            panel.applySkipAndLimit();
        }
    }
}
