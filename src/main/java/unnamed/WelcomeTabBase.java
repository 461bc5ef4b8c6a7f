/*
 * Base composite for welcome tabs. It holds an optional ConnectionView that stays null until
 * setDetails is called, and onActivate is an empty hook for subclasses.
 */
package unnamed;

import org.eclipse.swt.widgets.Composite;

public abstract class WelcomeTabBase extends Composite {

    public WelcomeTabBase(Composite parent, int style) {
        super(parent, style);
    }

    protected ConnectionView getDetails() {
        return this.details;
    }

    @Override
    public boolean setFocus() {
        // The superclass result is discarded, so the tab reports focus as taken regardless.
        super.setFocus();
        return true;
    }

    public void onActivate() {
    }

    public void setDetails(final ConnectionView details) {
        this.details = details;
    }

    private ConnectionView details = null;
}
