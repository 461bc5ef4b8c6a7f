package unnamed;

/**
 * Common mechanism for serializing document values.
 *
 */
public interface Serializer2 {    
    /**
     * Appends given value to string builder output in specified format. 
     * 
     * @param value Value to serialize.
     * @param output String builder to write to.
     * @param mode Mode of representation.
     */
    void appendValue(Object value, StringBuilder output, FormatMode mode);
    
    /**
     * Serializes a value with specified format and returns the result.
     * 
     * @param value Value to serialize.
     * @return String representation of the value.
     */
    String serialize(Object value);
    
    /**
     * Assigns formatting context that collects formatted items to this serializer.
     * 
     * @param ctx Formatting context.
     */
    void setContext(BaseFormatter ctx);
    
    /**
     * Gets formatting context that collects formatted items of this serializer.
     * 
     * @return Formatting context. 
     */
    BaseFormatter getContext();    
}
