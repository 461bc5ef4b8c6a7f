/*
 * Keeps the text after the first '?' of a URL, or an empty string when there is none; "x?a=1?b"
 * keeps "a=1?b".
 */
package unnamed;

public class QueryString {
    final String queryString;
    public QueryString(final String fullUrl) {
        final int queryStartIdx = fullUrl.indexOf("?");
        if (queryStartIdx >= 0) {
            queryString = fullUrl.substring(queryStartIdx + 1);
        } else {
            queryString = "";
        }
    }

    public Iterable iterateParameters() {
        return new QueryParameterIterable(this);
    }
}
