/*
 * Orders BsonType values lexicographically by their toString text using String.compareTo, so the
 * ordering is case-sensitive.
 */
package unnamed;

import java.util.Comparator;

/**
 * Comparator for BSON Types - compares based on their toString values.
 */
class OwnedNameComparator implements Comparator {
    
    final BsonValueConverter owner;
    
    OwnedNameComparator (final BsonValueConverter owner) {
        this.owner = owner;
    }
    
    public int compareNames (final BsonType first, final BsonType second) {
        return first.toString().compareTo (second.toString());
    }

    @Override
    public int compare(final Object first, final Object second) {
        // Both arguments must be non-null BsonType instances, otherwise the cast throws
        // ClassCastException or toString throws NullPointerException.
        return compareNames ((BsonType) first, (BsonType) second);
    }
    
}
