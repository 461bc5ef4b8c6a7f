/*
 * Runs the blog script in the welcome page's browser on the display thread. It does nothing if the
 * browser is gone, and any failure is passed to the page's disableOnFailure.
 */
package unnamed;

class FeedScriptRunner implements Runnable {

    final StringBuilder script;
    final FeedLoader loader;

    FeedScriptRunner( FeedLoader parent, StringBuilder script) {
        this.loader = parent;
        this.script = script;
    }

    @Override
    public void run() {
        try {
            // The browser can be null or disposed between the time the runner is queued and the
            // time it runs.
            if (null == loader.page.browser || loader.page.browser.isDisposed()) {
                return;
            }

            loader.page.browser.evaluate(script.toString());
        } catch (Throwable e) {
            // Throwable is caught so that an SWTError is handled as well
            loader.page.disableOnFailure(e);
        }
    }
}
