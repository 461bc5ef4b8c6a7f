/*
 * Lets a QueryString be used in for-each loops; each iterator() call starts a fresh scan at
 * position zero.
 */
package unnamed;

import java.util.Iterator;

class QueryParameterIterable implements Iterable {
    final QueryString source;

    QueryParameterIterable(final QueryString source) {
        this.source = source;
    }

    public Iterator iterator() {
        return new QueryParameterIterator(this);
    }
}
