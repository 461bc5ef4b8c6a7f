package unnamed;

/**
 * Possible Authentication modes.
 */
public enum AuthMode {

    /**
     * Password authentication.
     */
    PASSWORD,

    /**
     * Private key authentication.
     */
    PRIVATE_KEY;

    /**
     * Returns the string representation of this {@link AuthMode}.
     *
     * @return string representation of this {@link AuthMode}
     */
    @Override
    public String toString() {
        switch (this) {
        case PASSWORD:      return "password";
        case PRIVATE_KEY:   return "privateKey";

        default:            return "password";
        }
    }

    /**
     * Returns the {@link AuthMode} from its string representation.
     * 
     * @param str string AuthMode representation
     * @return the {@link AuthMode} from its string representation
     */
    public static AuthMode parseAuthMode(String str) {
        // Accepts both the lowercased toString form ("privatekey") and the lowercased constant
        // name ("private_key"). Anything else yields PASSWORD. str must be non-null.
        switch (str.toLowerCase()) {
        case "password":        return PASSWORD;
        case "privatekey":      return PRIVATE_KEY;
        case "private_key":     return PRIVATE_KEY;

        default:                return PASSWORD;
        }
    }

}
