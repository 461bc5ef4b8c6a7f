package unnamed;

import org.eclipse.swt.browser.LocationAdapter;
import org.eclipse.swt.browser.LocationEvent;
import org.eclipse.swt.program.Program;
import org.pmw.tinylog.Logger;

class WelcomeLocationListener extends LocationAdapter {

    final WelcomeTab page;

    WelcomeLocationListener( WelcomeTab parentPage ){
        page = parentPage;
    }

    @Override
    public void changing(LocationEvent event) {

        if( !event.location.equals("about:blank")){
            // Clearing doit cancels the navigation, so the welcome page stays loaded while the
            // link is handled below.
            event.doit = false;
        }

        Logger.debug("Browser: location listener: {0}", event);

        // web links are opened in the system browser
        if (event.location.startsWith("http://") || event.location.startsWith("https://")) {
            try {
                // A failure to launch the system browser is only logged; the page is unaffected.
                Program.launch(event.location);
            } catch (Exception e) {
                Logger.error(e, "Failed to open a link from the welcome page.");
            }
        }

        // three://connect/ links are handed to the page
        if (event.location.startsWith("three://") && event.location.startsWith("three://connect/")) {
            this.page.handleAction(event.location.substring("three://connect/".length()));
        }
    }
}
