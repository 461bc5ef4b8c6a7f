package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

class EnterKeyListener3 extends KeyAdapter {
    final AbstractDocumentsPanel owner;

    EnterKeyListener3(final AbstractDocumentsPanel owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void keyPressed(final KeyEvent ke) {
        // Both Enter keys re-read the limit field, passing 1000 as the third argument, and then
        // apply skip and limit.
        if (ke.keyCode == SWT.CR || ke.keyCode == SWT.KEYPAD_CR) {
            TextInputParser.parseIntClamped(owner.limitText, owner.limit, 1000);
            owner.applySkipAndLimit();
        }
    }
}
