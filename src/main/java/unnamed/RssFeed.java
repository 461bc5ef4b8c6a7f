/*
 * Holder for parsed RSS items; getEntries returns the list itself, which the parser appends to
 * directly.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class RssFeed {

    final List<RssItem> entries = new ArrayList<>(10);

    public RssFeed() {
    }

    public List<RssItem> getEntries() {
        return this.entries;
    }
}
