/*
 * Pairs a java.util.regex flag bit with the option letter written for it, and records the
 * serializer that owns the pairing.
 */
package unnamed;

public class PatternFlag {
    public int bits;
    public char symbol;
    final PatternSerializer owner;
    
    PatternFlag(PatternSerializer owner, int bits, char symbol) {
        this.owner = owner;
        this.bits = bits;
        this.symbol = symbol;
    }
}
