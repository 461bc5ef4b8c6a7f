/*
 * Converts between text and Long, returning the last formatted value when the text is not a valid
 * long.
 */
package unnamed;

import org.eclipse.swt.widgets.Text;

public class LongValueEditor extends AbstractValueEditor2 {
    private long lastValue = 0L;
    
    /**
     * Out-of-range text, non-numeric text and null all throw NumberFormatException and yield
     * lastValue, which starts at 0.
     */
    public Long parseLong(String text) {
        try {
            return Long.valueOf(text);
        } catch(NumberFormatException ex) {
            return lastValue;
        }        
    }
    
    public String formatLong(Long value) {
        lastValue = value;
        return value.toString();
    }
    
    public void attach(Text text) {
    	super.attach(text);
    }

	public String formatValue(Object originalValue) {
		return formatLong((Long) originalValue);
	}

	public Object getValue(String text) {
		return parseLong(text);
	}
}
