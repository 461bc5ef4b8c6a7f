/*
 * Converts between text and Double, formatting with a dot separator and at least one fraction
 * digit, and falling back to the last formatted value on bad input.
 */
package unnamed;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.eclipse.swt.widgets.Text;

public class DoubleValueEditor extends AbstractValueEditor2 {
    private double lastValue = 0.;
    private final DecimalFormat decimalFormat;
    
    public DoubleValueEditor() {
    	// English symbols make the separator a dot whatever the default locale, and up to 340
    	// fraction digits lets very small values print in full. Example: 3 formats as "3.0" and
    	// 2.25 as "2.25".
    	decimalFormat = new DecimalFormat("#.", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
    	decimalFormat.setMinimumFractionDigits(1);
    	decimalFormat.setMaximumFractionDigits(340);
    }
    
    public Double parseDouble(String text) {
        try {
            return Double.valueOf(text);
        } catch(NumberFormatException ex) {
            // Unparseable text returns the last value formatted, or 0.0 if none has been.
            return lastValue;
        }        
    }
    
    public String formatDouble(Double value) {
        lastValue = value;
        return decimalFormat.format(value);
    }
    
    public void attach(Text text) {
    	super.attach(text);
    }

	public String formatValue(Object originalValue) {
		return formatDouble((Double) originalValue);
	}

	public Object getValue(String text) {
		return parseDouble(text);
	}	

}
