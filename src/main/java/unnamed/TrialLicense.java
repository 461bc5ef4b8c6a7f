package unnamed;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.pmw.tinylog.Logger;

/**
 * Represents the at-rest stored value for information
 * about a trial of the software.
 */
public class TrialLicense {
  /**
   * Upper bound for getDaysLeft, also returned by getMaxDays.
   */
  public static final int MAX_DAYS = 14;

  private boolean expired;
  private Date issued;
  private Date expiry;
  
  protected TrialLicense() { }
  
  public boolean isExpired() {
    return expired;
  }
  
  void setExpired(boolean expired) {
    this.expired = expired;
  }
  
  public Date getIssued() {
    return issued;
  }
  
  void setIssued(Date issued) {
    this.issued = issued;
  }
  
  /**
   * Whole days left, clamped to 0..MAX_DAYS; a null expiry or a set expired flag gives 0.
   */
  public int getDaysLeft() {
    if (null == this.expiry) {
      return 0;
    }
    
    Date current = new Date();
    long expiryTime = this.expiry.getTime();
    long currentTime = current.getTime();
    
    long diff = expiryTime - currentTime;
    // Truncates toward zero: 3.5 days left gives 3, and minus half a day gives 0.
    long diffDays = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
    
    // a remainder of less than one full day counts as none
    diffDays++;
    // After the increment, 3.5 days reads 4, while half a day reads 1 and becomes 0 here.
    if (diffDays == 1) {
      diffDays = 0;
    }
    
    long maxDays = getMaxDays();
    diffDays = Math.min(maxDays, diffDays);

    diffDays = Math.max(0, diffDays);

    // state flag overrides date checks
    if (this.expired) {
      diffDays = 0;
    }
    
    return (int)diffDays;
  }
  
  public Date getExpiry() {
    return expiry;
  }
  
  void setExpiry(Date date) {
    this.expiry = date;
  }
  
  public int getMaxDays() {
    return TrialLicense.MAX_DAYS;
  }
  
  /**
   * Converts this object's field to a string.
   * 
   * @return the string representation of the object's fields
   */
  @Override
  public String toString() {
    // Only the expired flag and the issue date are written; expiry is not, so parse leaves it
    // null.
    DateFormat df = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
    return String.format(
      "%b|%s",
      this.isExpired(),
      (this.getIssued() != null) ? df.format(this.getIssued()) : ""
    );
  }

  /**
   * Converts a string to a TrialLicense object.
   * 
   * @param input the string to convert back to an object
   * @return the parsed settings, or null if parsing failed
   */
  public static TrialLicense parse(String input) {
    String[] parts = input.split("\\|");
    // A null issue date is written as "false|" or "true|"; split drops the trailing empty part, so
    // that string yields null here.
    if (parts.length != 2) {
      return null;
    }
    
    TrialLicense settings = new TrialLicense();
    
    DateFormat df = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
    try {
      // Any text other than "true", ignoring case, reads as false.
      settings.setExpired(Boolean.valueOf(parts[0]));
      settings.setIssued(df.parse(parts[1]));
    }
    catch (ParseException e) {
      Logger.error(e, "Date Formatting Issue");
      return null;
    }

    return settings;
  }
}
