/*
 * Mutable holder for two values plus a dirty flag that starts false.
 */
package unnamed;

public class ValuePair {
    public Object first;
    public Object second;
    public boolean dirty = false;
    
    public ValuePair() {}
    public ValuePair(Object a, Object b) {
        first = a;
        second = b;
    }
}
