package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.custom.CTabItem;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import unnamed.stub.MongoStandIn;

/**
 * The welcome page's three://connect/new link opens the new-connection path (the
 * Connection Manager), and the connection chosen there joins the tree. The page needs SWT's Browser
 * (WebKitGTK); where it can't be created the test is skipped. WelcomeTabFactory gives the static tab
 * on Linux, so the tab is built as the factory builds it elsewhere.
 */
@Timeout(120)
class WelcomePageTest {

    private static MongoStandIn standIn;

    @BeforeAll
    static void start() {
        standIn = MongoStandIn.start(0);
    }

    @AfterAll
    static void stop() {
        standIn.close();
    }

    @Test
    void newConnectionLinkOpensTheConnectionManager() {
        try (TestApp app = new TestApp()) {
            CTabItem tab = new CTabItem(app.window.tabFolder, SWT.NONE);
            WelcomeTab welcome;
            try {
                welcome = new WelcomeTab(app.window.tabFolder);
            } catch (SWTError e) {
                tab.dispose();
                Assumptions.abort("no Browser here: " + e.getMessage());
                return;
            }
            tab.setControl(welcome);
            app.window.tabFolder.setSelection(tab);
            welcome.setDetails(app.explorer); // loads index.html
            // the page's onload calls executeOnLoad, which pushes the recent connections and starts the feed
            assertTrue(app.waitFor(20_000, () -> null != welcome.workerThread), "welcome page loaded");

            ConnectionInfo2 info = new ConnectionInfo2();
            info.setName("stand-in");
            info.setServer(MongoStandIn.HOST);
            info.setPort(Integer.toString(standIn.getPort()));
            app.explorer.connectionManager.connections.clear();
            app.explorer.connectionManager.connections.add(info);
            int connections = app.explorer.connections.size();
            app.step("Connection Manager", TestApp.click("Connect"));
            app.run(30_000, () -> {
                welcome.browser.execute("document.querySelector(\"a[href='three://connect/new']\").click();");
                app.waitFor(20_000, () -> app.answered() && app.explorer.connections.size() > connections);
            });
            assertTrue(app.answered(), "the Connection Manager did not open");
            assertEquals(connections + 1, app.explorer.connections.size());
        }
    }
}
