/*
 * Orders objects by their toString text, with null taken as "", so null and "" compare equal.
 */
package unnamed;

import com.google.common.collect.Ordering;

import java.util.Comparator;

class NullSafeStringComparator implements Comparator {
    @Override
    public int compare( Object o1, Object o2) {
        return Ordering.natural().nullsLast().compare( o1 == null ? "" : o1.toString(), o2 == null ? "" : o2.toString());
    }
}
