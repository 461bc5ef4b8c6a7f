/*
 * Welcome tab that shows a bundled HTML page in an embedded browser and exchanges JavaScript with
 * it. The page loads when setDetails receives non-null details, and the constructor hands this tab
 * to the browser function and the listeners it attaches. pushRecentConnections sends the recent
 * connections as an updateRecentConnection script call, and handleAction carries out page
 * commands. startBlogUpdate runs a feed loader on a daemon thread, which dispose interrupts. A
 * failure in browser scripting turns the rich welcome page off in the preferences.
 */
package unnamed;

import com.google.common.html.HtmlEscapers;

import java.io.InputStream;
import java.util.Collection;
import java.util.Scanner;
import java.util.UUID;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.widgets.Composite;
import org.pmw.tinylog.Logger;

public class WelcomeTab extends WelcomeTabBase {

    Thread workerThread = null;

    Browser browser;

    @Override
    public boolean setFocus() {
        super.setFocus();
        browser.setFocus();
        return true;
    }

    @Override
    public void dispose() {
        // Interrupting only signals the loader; because it is a daemon thread, it cannot keep the
        // application running either way.
        if (null != workerThread) {
            workerThread.interrupt();
        }
        super.dispose();
    }

    public WelcomeTab(Composite compo) {
        super(compo, SWT.NONE);

        setLayout(GridLayoutFactory.fillDefaults().create());

        try {
            browser = new Browser(this, SWT.NONE);
        } catch (SWTError e) {
            Logger.error(e, "Failed to initialize the Browser");
            // The error is logged and then rethrown, so the tab is never built without a browser.
            throw e;
        }

        browser.setLayoutData(GridDataFactory.fillDefaults().grab(true, true).create());

        // necessary for communication with the content
        browser.setJavascriptEnabled(true);
        browser.addMenuDetectListener(new WelcomePageMenuListener(this));

        new WelcomeBrowserFunction(this, browser, "executeOnLoad");
        browser.addLocationListener(new WelcomeLocationListener(this));
    }

    @Override
    public void setDetails(ConnectionView details) {
        super.setDetails(details);

        // load the welcome page into the browser
        if (details != null) {

            if (null != browser) {
                // A missing resource leaves the browser empty and raises no error.
                final InputStream stream = WelcomeTab.class.getResourceAsStream("/t3/dataman/welcome/index.html");
                if (stream != null) {
                    try (Scanner scanner = new Scanner(stream, "UTF-8")) {
                        // The \A delimiter matches only at the start of input, so next() returns
                        // the whole stream as one token; an empty resource would make next() throw
                        // NoSuchElementException.
                        String content = scanner.useDelimiter("\\A").next();
                        browser.setText(content);
                    }
                }
            }
        }
    }

    /**
     * Each call starts a new thread and replaces the stored reference with it.
     */
    final void startBlogUpdate() {
        workerThread = new Thread(new FeedLoader(this));
        workerThread.setName("WelcomeTab:UpdateBlogPosts");
        workerThread.setDaemon(true);
        workerThread.start();
    }

    final void pushRecentConnections() {
        final Collection<NamedDescription> recentEntries = getDetails().getRecentConnections();

        StringBuilder sb = new StringBuilder();
        sb.append("updateRecentConnection([");
        for (NamedDescription item : recentEntries) {
            // Each description is escaped twice, first with the double-escape escaper and then for
            // HTML, before it goes into a single-quoted JavaScript string.
            final String description = Escapers.doubleEscapeEscaper.escape(item.description);
            sb.append(String.format("{guid:'%s', description:'%s'},", item.label, HtmlEscapers.htmlEscaper().escape(description)));
        }

        // Drops the comma after the last object, so two entries give
        // updateRecentConnection([{...},{...}]); and an empty list gives
        // updateRecentConnection([]);.
        if (recentEntries.size() > 0) {
            sb.setLength(sb.length() - 1);
        }
        sb.append("]);");

        try {
            browser.evaluate(sb.toString());
        } catch (Throwable e) {
            disableOnFailure(e);
        }
    }

    /**
     * Logs the failure, turns off the rich welcome page preference and saves it, then tells the
     * user how to re-enable it.
     */
    void disableOnFailure(Throwable e) {
        Logger.error(e, "interaction with the browser component has failed.");
        AppPreferences.instance.setUseRichContentWelcomePage(false);
        AppPreferences.instance.saveProperties();
        MessageDialog.openInformation(getShell(), "The Rich-Content Welcome Page will be disabled",
                "The Rich-Content Welcome Page has failed to load and will be disabled.\n\nYou can re-enable it by updating your \"Online\" settings in the \"Properties\" window.");
    }

    /**
     * The fixed commands are new, quick and clear. Any other string is parsed as a connection
     * UUID, and a malformed one is only logged.
     */
    final void handleAction(String commandOrGuid) {
        if (commandOrGuid.equals("new")) {
            getDetails().connect();            
        } else if (commandOrGuid.equals("quick")) {
            getDetails().connectWithDialog();
        } else if (commandOrGuid.equals("clear")) {
            getDetails().clearRecentConnections();
            // Sends the list again so the page shows the state after clearing.
            pushRecentConnections();
        } else {
            // connect to the specified guid
            try {
                getDetails().openConnection(UUID.fromString(commandOrGuid));
            } catch (IllegalArgumentException e) {
                Logger.error(e, "Failed to parse the connection target.");
            }
        }
    }

    @Override
    public void onActivate() {
        // Each activation sends the recent connections to the page again.
        pushRecentConnections();
    }
}
