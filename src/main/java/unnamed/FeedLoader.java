/*
 * Fetches an RSS feed and parses it. Its entries become a single JavaScript call,
 * updateBlogPosts([...]), and that script is queued for FeedScriptRunner on the SWT display
 * thread. run touches no widget itself, so it can run on a worker thread. A read failure or a null
 * parse result ends the run with no script queued.
 */
package unnamed;

import com.google.common.html.HtmlEscapers;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.List;

import org.eclipse.swt.widgets.Display;
import org.pmw.tinylog.Logger;

class FeedLoader implements Runnable {

    final WelcomeTab page;

    FeedLoader( WelcomeTab parentPage ){
        page = parentPage;
    }

    @Override
    public void run()
    {

        // Lines are joined with no separator, so the feed's line breaks are dropped before
        // parsing.
        String feedStr = "";
        try {
            URL feedUrl = new URL("http://cdn-blog-feed.example/blog/category/blog/feed/");
            try (BufferedReader in = new BufferedReader(new InputStreamReader(feedUrl.openStream()))) {
                String inputLine;
                while ((inputLine = in.readLine()) != null)
                    feedStr += inputLine;
            }

        } catch (Exception e) {
            Logger.error(e, "WelcomeTabWeb: failed to get the RSS feed.");
            // On a network or read error nothing reaches the page; the error is only logged.
            return;
        }
        RssFeed feed = RssParser.parse(feedStr);

        if( null == feed){
            return;
        }

        StringBuilder script = new StringBuilder();
        script.append("updateBlogPosts([");
        for (RssItem e : (List<RssItem>) feed.getEntries()) {
            // Each field is first passed through doubleEscapeEscaper and then HTML-escaped. Only
            // then is it placed between the single quotes of the script literal.
            String escTitle = Escapers.doubleEscapeEscaper.escape(e.getTitle());
            // escape for HTML as well
            escTitle = HtmlEscapers.htmlEscaper().escape(escTitle);

            // the same procedure for the date
            String escDateStr = Escapers.doubleEscapeEscaper.escape(e.getFormattedDate());
            escDateStr = HtmlEscapers.htmlEscaper().escape(escDateStr);

            // and for the link
            String escUrl = Escapers.doubleEscapeEscaper.escape(
                    e.getLink() + "?utm_source=blogposts&utm_medium=welcomepage&utm_campaign=inapp");
            escUrl = HtmlEscapers.htmlEscaper().escape(escUrl);

            script.append(String.format("{title:'%s', url:'%s', dateString:'%s'},",
                    escTitle, escUrl, escDateStr));
        }
        // With no entries the script is updateBlogPosts([]); otherwise the comma after the last
        // object is cut. For example, "{a},{b}," becomes "{a},{b}".
        if (feed.getEntries().size() > 0)
            // remove the final comma
            script.setLength(script.length() - 1);
        script.append("]);");

        // asyncExec hands the script to the display thread, where the browser widget may be used.
        Display.getDefault().asyncExec(new FeedScriptRunner( this, script ) );
    }
}
