package unnamed;

import java.util.Iterator;

class QueryParameterIterator implements Iterator {
    final QueryParameterIterable iterable;
    int position;

    QueryParameterIterator(final QueryParameterIterable iterable) {
        this.iterable = iterable;
        this.position = 0;
    }

    public boolean hasNext() {
        return position < iterable.source.queryString.length();
    }

    /**
     * Both '&' and ';' end a parameter, while "&amp;" is decoded into a literal '&' inside it.
     * "a=1&b=2" yields "a=1" then "b=2", and "a&&b" yields "a", "", "b". A trailing separator adds
     * no empty item. Called past the end, it returns "" and does not throw.
     */
    public String next() {
        final StringBuilder param = new StringBuilder();
        while (position < iterable.source.queryString.length()) {
            if (iterable.source.queryString.substring(position).startsWith("&amp;")) {
                param.append('&');
                position += "&amp;".length();
            } else if (iterable.source.queryString.charAt(position) == '&' || iterable.source.queryString.charAt(position) == ';') {
                // skip the separator and return the parameter
                ++position;
                return param.toString();
            } else {
                param.append(iterable.source.queryString.charAt(position));
                ++position;
            }
        }
        return param.toString();
    }

    public void remove() {

    }
}
