/*
 * A JavaScript function registered in the welcome page's browser under the given name. Each call
 * from the page pushes the recent connections, starts the blog feed update, and returns null to
 * the script.
 */
package unnamed;

import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.BrowserFunction;

class WelcomeBrowserFunction extends BrowserFunction {

    final WelcomeTab page;

    WelcomeBrowserFunction(WelcomeTab page, Browser browser, String name)
    {
        super(browser, name);
        this.page = page;
    }

    @Override
    public Object function(Object[] arguments) {
        this.page.pushRecentConnections();
        this.page.startBlogUpdate();
        return null;
    }
}
