package unnamed;

import java.util.Comparator;

/**
 * Comparator for BSON Types - compares based on their toString values.
 */
final class EnumNameComparator implements Comparator {
    
    /**
     * Case-sensitive order of toString text; any argument that is not a BsonType throws
     * ClassCastException.
     */
    public int compareNames (final BsonType first, final BsonType second) {
        return first.toString().compareTo (second.toString());
    }

    @Override
    public int compare(final Object first, final Object second) {
        return compareNames ((BsonType) first, (BsonType) second);
    }
    
}
