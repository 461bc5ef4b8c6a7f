/*
 * Converts between a text field's contents and Boolean values, and offers type-ahead completion
 * over four fixed choices.
 */
package unnamed;

import org.eclipse.swt.widgets.Text;

public class BooleanValueEditor extends AbstractValueEditor2 {
	private String[] choices = { "true", "false", "yes", "no" };
	private Text text;
	
	public void attach(Text text) {
		super.attach(text);
		this.text = text;
		
		// enable type-ahead for the choices
		new TypeAheadSearch(text, new TextControlAccessor(), choices);
	}
	    
    /**
     * Null gives false. After lower-casing, "1", "yes", "y" and "t" give true, and any other text
     * goes to the Boolean(String) constructor, which yields true only for "true", so "no", "0" or
     * "" give false.
     */
    public Boolean parseBoolean(String text) {
        if(null == text) {
        	return false;
        }
        
    	text = text.toLowerCase();
    	if(text.equals("1") || text.equals("yes") || text.equals("y") || text.equals("t")) {
    		return Boolean.TRUE;
    	}

        return new Boolean(text);        
    }
    
    public String formatBoolean(Boolean value) {
        String formatted;
        
        if(null == value) {
            formatted = "false";
        } else {
        	formatted = value.toString(); 
        }
        
        return formatted;
    }

	public String formatValue(Object originalValue) {
		return formatBoolean((Boolean) originalValue);
	}

	public Object getValue(String text) {
		return parseBoolean(text);
	}	

}
