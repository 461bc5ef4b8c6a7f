package unnamed;

/**
 * Indicates the connection type.
 */
public enum ConnectionType {

    /**
     * Normal standalone instance connection.
     */
    DIRECT,
    
    /**
     * Connect to a replica set to submit queries.
     */
    REPLICA,
    
    /**
     * Connect to a sharded cluster.
     */
    SHARD;
    
    /**
     * Returns the default connection type.
     * 
     * @return - the default connection type
     */
    public static ConnectionType defaultConnectionType() {
        return DIRECT;
    }

    /**
     * Returns the string representation of this {@link ConnectionType}.
     *
     * @return string representation of this {@link ConnectionType}
     */
    @Override
    public String toString() {
        // These strings are the stored form. parseConnectionType matches them, so changing one
        // breaks reading saved settings.
        switch (this) {
        
        case DIRECT:    return "direct";
        case REPLICA:   return "replicaset";
        case SHARD:     return "shard";

        default:        return "direct";
        }
    }

    /**
     * Returns the {@link ConnectionType} from its string representation.
     *
     * @param str string ConnectionType representation
     * @return the {@link ConnectionType} from its string representation
     */
    public static ConnectionType parseConnectionType(String str) {

        // str must be non-null. Any unknown text, including an empty string, falls back to DIRECT,
        // the same value as defaultConnectionType.
        switch(str.toLowerCase()) {
        
        case "direct":          return DIRECT;
        case "replicaset":      return REPLICA;
        case "shard":           return SHARD;
            
        default:                return DIRECT;
        }
    }
}
