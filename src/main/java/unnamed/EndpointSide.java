/*
 * Names the two sides of an editor; opposite() swaps SOURCE and TARGET.
 */
package unnamed;

public enum EndpointSide {
    SOURCE,
    TARGET;
    
    public EndpointSide opposite() {
        if(equals(TARGET)) {
            return SOURCE;
        }
        return TARGET;
    }
}
