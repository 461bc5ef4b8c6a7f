package unnamed;

/**
 * Preferred Replica options when targeting replica sets.
 */
public enum ReplicaPref {

    /**
     * Connect to the primary replica set member.
     */
    PRIMARY,
    
    /**
     * Connect to a secondary replica set member.
     */
    SECONDARY,
    
    PREFERRED;
    
    /**
     * Returns the string representation of this {@link ReplicaPref}.
     *
     * @return string representation of this {@link ReplicaPref}
     */
    @Override
    public String toString() {
        // parseReplicaPref reads this output back, so these strings must stay in step with its
        // case labels.
        switch (this) {
        case PRIMARY:     return "primary";
        case PREFERRED:   return "preferred";
        case SECONDARY:   return "secondary";

        default:          return "primary";
        }
    }

    /**
     * Returns the {@link ReplicaPref} from its string representation.
     *
     * @param str string ReplicaPref representation
     * @return the {@link ReplicaPref} from its string representation.
     */
    public static ReplicaPref parseReplicaPref(String str) {

        // Matching ignores case. Unknown text falls back to PRIMARY. str must be non-null.
        switch (str.toLowerCase()) {
        case "primary":     return PRIMARY;
        case "secondary":   return SECONDARY;
        case "preferred":   return PREFERRED;

        default:            return PRIMARY;
        }
    }
}
