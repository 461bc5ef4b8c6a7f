package unnamed;

/**
 * Used in conjunction with ConnectionType.SHARD to indicate the replica set
 * members by which to submit a query.
 */
public enum ShardReadPref {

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
     * Returns the default read preference for this connection when using a
     * sharded cluster.
     * 
     * @return - the default read preference for this connection when using
     * a sharded cluster
     */
    public static ShardReadPref defaultShardReadPref() {
        // This is the same value parseShardReadPref returns for unrecognised text, so an
        // unreadable setting and the default agree.
        return PRIMARY;
    }

    /**
     * Returns the string representation of this {@link ShardReadPref}.
     *
     * @return string representation of this {@link ShardReadPref}
     */
    @Override
    public String toString() {
        // This is the saved form. parseShardReadPref lowercases its input, so "secondaryPreferred"
        // comes back as SECONDARY_PREFERRED.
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
     * Returns the {@link ShardReadPref} from its string representation.
     *
     * @param str string ShardReadPref representation
     * @return the {@link ShardReadPref} from its string representation.
     */
    public static ShardReadPref parseShardReadPref(String str) {

        // Labels are the lowercased toString values and must stay lowercase to match. Unknown text
        // yields PRIMARY. str must be non-null.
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
