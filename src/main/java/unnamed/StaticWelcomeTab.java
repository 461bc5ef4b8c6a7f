/*
 * Static welcome page that shows a single centered hint to click the Connect icon. It is used as
 * the plain alternative to the HTML-based tab.
 */
package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class StaticWelcomeTab extends WelcomeTabBase {

    final Label messageLabel;

    StaticWelcomeTab(final Composite parent) {
        super(parent, SWT.NONE);

        // A one-column grid stacks the three labels vertically.
        this.setLayout(new GridLayout(1, false));

        // The two empty labels grab all extra vertical space equally, which keeps the message
        // centered between them.
        final Label empty1 = new Label(this, SWT.NONE);
        empty1.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

        this.messageLabel = new Label(this, SWT.CENTER);
        this.messageLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        this.messageLabel.setText("Click on the \"Connect\" icon to connect to a database server");

        final Label empty2 = new Label(this, SWT.NONE);
        empty2.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
    }
}
