package unnamed;

public interface KeyValueReader
{
    /**
     * Returns the value stored under aKey; the preference-backed store gives null when nothing is
     * stored.
     */
    String getValue(String aKey);
}
