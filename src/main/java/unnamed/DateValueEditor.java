/*
 * Parses and formats dates in a text field, accepting many input formats and showing a tooltip
 * that previews how the current input is read. The formatters are built once in the constructor.
 * formatDate picks the output format from the preferences and records lastDate, which parseDate
 * returns when the input cannot be read. On focus, activate creates or repositions the tooltip and
 * each text change refreshes it; deactivate, run on focus loss or on escape, disposes it.
 */
package unnamed;

import java.util.Date;

import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolTip;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormatter;

public class DateValueEditor extends AbstractValueEditor2  {
    private Text text;
    
    /**
     * Fallback for unreadable input; starts as the construction time and is replaced by each
     * non-null value passed to formatDate.
     */
    protected Date lastDate;
    protected ToolTip tooltip;
    /**
     * Three %s slots, filled in order with the local, ISO and raw millisecond text; the Windows
     * variant uses tabs to align the labels.
     */
    protected String messageFormat;
    protected DateTimeFormatter localFormatter;
    protected DateTimeFormatter displayFormatter;
    protected DateTimeFormatter utcFormatter;
    protected DateTimeFormatter isoFormatter;
    protected DateTimeFormatter rawFormatter;
    protected DateTimeFormatter altFormatter;
    protected DateTimeFormatter shortFormatter;
    protected DateTimeFormatter extraFormatter;
        
    public DateValueEditor() {
    	this.lastDate = new Date();
    	// The zone-dependent formatters take the display-zone preference as read here, while
    	// formatDate reads the zone preference again on every call.
    	this.localFormatter = DateTimes.createDateTimeMillisFormatter(AppPreferences.instance.getDateDisplayTZ());
    	this.displayFormatter = DateTimes.createShortDateTimeFormatter(AppPreferences.instance.getDateDisplayTZ());
    	this.utcFormatter = DateTimes.createIsoMillisUtcFormatter();
    	this.isoFormatter = DateTimes.createIsoMillisOffsetFormatter();
    	this.rawFormatter = DateTimes.createIsoUtcFormatter();
    	this.altFormatter = DateTimes.createIsoOffsetFormatter();
    	this.shortFormatter = DateTimes.createShortDateFormatter(AppPreferences.instance.getDateDisplayTZ());
    	this.extraFormatter = DateTimes.createIsoDateFormatter();
        
        if(OperatingSystem.isWindows()) {
           this.messageFormat = "Local:\t %s %nISO:\t %s %nRAW:\t %s ";
        } else {
           this.messageFormat = "Local: %s %nISO:   %s %nRAW:   %s ";
        }
    }
    
    @Override
    public void attach(Text text) {
    	super.attach(text);
    	
    	this.text = text;
    	// The traverse listener lets escape close a visible tooltip.
    	this.text.addTraverseListener(new TooltipTraverseListener(this));
    }
    
    @Override
    public void onTextChanged() {
    	refreshTooltip();
    }
                
    public Date parseDate(String text) {
    	DateTime parsed = parseDateTime(text);
    	
        if(null == parsed) {
            // Unreadable text gives back the last formatted date, so a bad edit keeps the previous
            // value.
            return lastDate;
        }
        
        return parsed.toDate();
    }
    
    public String formatDate(Date value) {
        if(value == null) {
            return "";
        }
        
        // Remembered so that a later unreadable edit falls back to the value last shown.
        lastDate = value;
        
        DateTime dateTime = DateTimes.createDateTimeFromObject(lastDate, AppPreferences.instance.getDateDisplayTZ());        
        String formatted;
                        
        // ISO display uses the UTC millisecond formatter only when the zone preference is exactly
        // "UTC", and the offset formatter otherwise; every other display format uses the local
        // millisecond formatter.
        if(AppPreferences.instance.getDateDisplayFormat() == EncodingChoice.ISO) {
        	if(AppPreferences.instance.getDateDisplayTZ().equals("UTC")) {
        		formatted = utcFormatter.print(dateTime);
        	} else {        	
        		formatted = isoFormatter.print(dateTime);
        	}
        } else {
        	formatted = localFormatter.print(dateTime);
        }
        
        return formatted;
    }

	@Override
	public void activate() {
		if(null == this.tooltip) {		    
			// After deactivate the tooltip field is null, so each new focus builds a fresh
			// tooltip; the reposition branch runs only if activate is called again while a tooltip
			// still exists.
			this.tooltip = TooltipHelper.createTooltip(text, "Your input evaluates to:", "");
		} else {
			TooltipHelper.positionTooltip(tooltip, text);
		}
		 
		refreshTooltip();		    
		this.tooltip.setVisible(true);
	}

	@Override
	public void deactivate() {
		// Nulling the field after dispose makes refreshTooltip a no-op until the next activate.
		if(null != this.tooltip && !this.tooltip.isDisposed()) {
			this.tooltip.setVisible(false);
			this.tooltip.dispose();
			this.tooltip = null;
		}
	}
	
	private void refreshTooltip() {
		// Without a tooltip, text changes are ignored.
		if(null == this.tooltip) {
			return;
		}
		
		DateTime parsed = parseDateTime(text.getText());
	    String dateStr = "<unknown>"; 
	    String isoStr = dateStr; 
	    String rawStr = dateStr;
		    
	    if(null != parsed) {
		    // The same instant is shown twice, in the default zone with the short display format
		    // and in UTC with the ISO millisecond format; if nothing parses, all three lines read
		    // <unknown>.
		    DateTime asLocal = new DateTime(parsed.getMillis());
		    DateTime asUtc = new DateTime(parsed.getMillis(), DateTimeZone.UTC);
		    
		    dateStr = displayFormatter.print(asLocal);
		    isoStr = utcFormatter.print(asUtc);		    
		    rawStr = Long.toString(parsed.getMillis()) + " ms"; 
	    }
		    
	    this.tooltip.setMessage(String.format(this.messageFormat, dateStr, isoStr, rawStr));
	    // Toggling visibility re-shows the tooltip with the updated message.
	    this.tooltip.setVisible(false);
	    this.tooltip.setVisible(true);        
	}
	
	/**
	 * Tries each formatter in turn and keeps the first success, so the order decides which reading
	 * wins when input fits several formats. The local millisecond format is tried first, and the
	 * integer fallback last. Returns null when nothing matches.
	 */
	private DateTime parseDateTime(String text) {
	    DateTime parsed = null;
	    // Trimming lets input with leading or trailing spaces still match the strict formatters.
	    String input = text.trim();
	        
	    if(null == parsed) {
	        try {
	            parsed = this.localFormatter.parseDateTime(input);
	        } catch(IllegalArgumentException ex) {
	            // expected
	        }
	    }
	      
	    if(null == parsed) {
	        try {
	            parsed = this.displayFormatter.parseDateTime(input);
	        } catch(IllegalArgumentException ex) {
	            // expected
	        }
	    }
	    
	    if(null == parsed) {
	        try {
	            parsed = this.utcFormatter.parseDateTime(input);
	        } catch(IllegalArgumentException ex) {
	            // expected
	        }
	    }

	    if(null == parsed) {
	        try {
	            parsed = this.rawFormatter.parseDateTime(input);
	        } catch(IllegalArgumentException ex) {
	            // expected
	        }
	    }
	    
	    if(null == parsed) {
	        try {
	            parsed = this.isoFormatter.parseDateTime(input);
	        } catch(IllegalArgumentException ex) {
	            // expected
	        }
	    }
	    
	    if(null == parsed) {
	        try {
	            parsed = this.altFormatter.parseDateTime(input);
	        } catch(IllegalArgumentException ex) {
	            // expected
	        }
	    }
	    
	    if(null == parsed) {
	        try {
	            parsed = this.extraFormatter.parseDateTime(input);
	        } catch(IllegalArgumentException ex) {
	            // expected
	        }
	    }
	    
	    if(null == parsed) {
	        try {
	            parsed = this.shortFormatter.parseDateTime(input);
	        } catch(IllegalArgumentException ex) {
	            // expected
	        }
	    }
	    
	    if(null == parsed) {
	        try {
	        	// Long.valueOf throws NumberFormatException, a subclass of
	        	// IllegalArgumentException, so non-numeric input is caught by the handler below;
	        	// an integer such as "1000" becomes one second after the epoch.
	        	Long millis = Long.valueOf(input);
	            parsed = new DateTime(millis);
	        } catch(IllegalArgumentException ex) {
	            // expected
	        }
	    }

	    
	    return parsed;
	}

	public String formatValue(Object originalValue) {
		return formatDate((Date) originalValue);
	}

	public Object getValue(String text) {
		return parseDate(text);
	}	

}
