package unnamed;

/**
 * Preferred Replica Set members which to which to submit queries.
 */
public enum ReadPref {
    /**
    * Always read from the primary replica set member.
    */
    PRIMARY,

    /**
    * Read from the primary replica set member preferentially.
    */
    PRIMARY_PREFERRED,

    /**
    * Always read from a secondary replica set member.
    */
    SECONDARY,

    /**
    * Read from a secondary replica set member preferentially.
    */
    SECONDARY_PREFERRED,

    /**
     * Read from the replica set member with the least communication latency.
    */
    NEAREST;

    /**
     * Returns the string representation of this {@link ReadPref}.
     *
     * @return string representation of this {@link ReadPref}
     */
    @Override
    public String toString() {
        // Mixed-case values such as "primaryPreferred" still round-trip, because parseReadPref
        // lowercases its input before matching.
        switch (this) {
        case PRIMARY:             return "primary";
        case PRIMARY_PREFERRED:   return "primaryPreferred";
        case SECONDARY:           return "secondary";
        case SECONDARY_PREFERRED: return "secondaryPreferred";
        case NEAREST:             return "nearest";

        default:                  return "primary";
        }
    }

    /**
     * Returns the {@link ReadPref} from its string representation.
     *
     * @param str string ReadPref representation
     * @return the {@link ReadPref} from its string representation.
    */
    public static ReadPref parseReadPref(String str) {

        // Case labels must stay all lowercase or they can never match. Unknown text yields
        // PRIMARY, and a null str throws NullPointerException.
        switch (str.toLowerCase()) {
        case "primary":             return PRIMARY;
        case "primarypreferred":    return PRIMARY_PREFERRED;
        case "secondary":           return SECONDARY;
        case "secondarypreferred":  return SECONDARY_PREFERRED;
        case "nearest":             return NEAREST;

        default:                    return PRIMARY;
        }
    }
}
