/*
 * Parses field text with a shared extended JSON parser, and formats strings by escaping them with
 * Escapers.javaEscaper.
 */
package unnamed;

public class StringValueEditor extends AbstractValueEditor2 {
	private static ExtendedJsonParser codec = new ExtendedJsonParser();
    
    public String getValue(String text) {
    	return codec.parse(text);
    }
    
    public String setValue(String value) {
        return Escapers.javaEscaper.escape(value);
    }

	public String formatValue(Object originalValue) {
		return setValue((String) originalValue);
	}

}
