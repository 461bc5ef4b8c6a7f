package unnamed;

import com.google.common.base.Strings;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.joda.time.DateTime;
import org.pmw.tinylog.Logger;

/**
 * A license record and its pipe-separated text forms. There are three layouts (v0, v1 and v2).
 * parse3 picks the parser from the first field, and each parser demands an exact field count.
 */
public class License2 {
  /**
   * Below 2, getLicensee builds the licensee from customer name and company and ignores the
   * licensee field.
   */
  private int version;

  /**
   * Product code is an id.
   */
  private int productCode = -1;

  /**
   * Timebomb?
   */
  private boolean trial = false;

  /**
   * Serial number
   */
  private String serialNumber;

  /**
   * When this license was generated, ddMMYY/HH:mm:ss.SSS
   */
  private String generatedAt;

  /**
   * Remarks
   */
  private String remarks = "";

  /** Customer name information, if available */
  private String customerName = "";

  /** Company information, if available */
  private String customerCompany = "";

  /** Optional: Start date of validity */
  private Date startDate;

  /** Optional: End date of validity */
  private Date endDate;

  /** Limit by number of users */
  private int userCount;

  /**
   * A second end date denoting the end of the support period.
   */
  private Date supportEndDate;

  /**
   * Versions prior to 2 derive the licensee from customer name and company. As
   * of version 2, it is freeform.
   */
  private String licensee = "";

  /** Is this license valid for site use? */
  private boolean siteLicense = false;

  /** Default date formatter, converts dates to dd.MM.yyyy format. */
  private DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
  /**
   * SimpleDateFormat is not thread-safe. Each instance owns its own formatters, so one License2
   * must not format or parse on several threads at once.
   */
  private DateFormat dateTimeFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");

  /**
   * @return the serialNumber
   */
  public String getSerialNumber() {
    return serialNumber;
  }

  /**
   * @param serialNumber
   *          the serialNumber to set
   */
  void setSerialNumber(String serialNumber) {
    this.serialNumber = serialNumber;
  }

  /**
   * @return the trial
   */
  public boolean isTrial() {
    return trial;
  }

  /**
   * @param trial
   *          the trial to set
   */
  public void setTrial(boolean trial) {
    this.trial = trial;
  }

  public License2() {
    // Every new instance is stamped with the current time, including those the parsers build.
    // parseV1 and parseV2 overwrite it from the key; parseV0 keeps it.
    setGeneratedAt(new DateTime().toString("ddMMYY/HH:mm:ss.SSS"));
  }

  public int getVersion() {
    return version;
  }

  public DateFormat getDateFormat() {
    return dateFormat;
  }

  /**
   * @return the productCode
   */
  public int getProductCode() {
    return productCode;
  }

  /**
   * @param productCode
   *          the product code to set
   */
  public void setProductCode(int productCode) {
    this.productCode = productCode;
  }

  public String getCustomerName() {
    // Never returns null, so formatV1 and other callers can use the value directly.
    return customerName != null ? customerName : "";
  }

  /**
   * Returns the number of (named) users in this license.
   *
   * @return the user count
   */
  public int getUserCount() {
    return userCount;
  }

  /**
   * @param userCount
   *          the userCount to set
   */
  public void setUserCount(int userCount) {
    this.userCount = userCount;
  }

  /**
   * @return the siteLicense
   */
  public boolean isSiteLicense() {
    return siteLicense;
  }

  /**
   * @param aSiteLicense
   *          the siteLicense to set
   */
  public void setSiteLicense(boolean aSiteLicense) {
    this.siteLicense = aSiteLicense;
  }

  /**
   * @param aCustomerName
   *          the customerName to set
   */
  public void setCustomerName(String aCustomerName) {
    // Names over 48 characters are rejected, and a null argument throws NullPointerException here.
    // The parsers do not catch either, so they propagate instead of yielding null.
    if (aCustomerName.length() > 48) {
      throw new IllegalArgumentException("customerName is too long (longer than 48 characters)");
    }
    this.customerName = aCustomerName;
  }

  public String getCustomerCompany() {
    return customerCompany != null ? customerCompany : "";
  }

  /**
   * @param aCustomerCompany
   *          the customerCompany to set
   */
  public void setCustomerCompany(String aCustomerCompany) {
    // Same 48-character limit and null behaviour as setCustomerName.
    if (aCustomerCompany.length() > 48) {
      throw new IllegalArgumentException("customerCompany is too long (longer than 48 characters)");
    }

    this.customerCompany = aCustomerCompany;
  }

  public Date getStartDate() {
    return startDate;
  }

  public void setStartDate(Date aStartDate) {
    this.startDate = aStartDate;
  }

  public Date getEndDate() {
    return endDate;
  }

  public void setEndDate(Date aEndDate) {
    this.endDate = aEndDate;
  }

  public String getLicensee() {
    // Example below version 2: company "Corp" and name "Jo" give "Corp [Jo]". If either is empty,
    // the other is returned alone.
    if (version < 2) {
      if (Strings.isNullOrEmpty(customerName)) {
        return customerCompany;
      } else {
        if (Strings.isNullOrEmpty(customerCompany)) {
          return customerName;
        }

        return String.format("%s [%s]", customerCompany, customerName);
      }
    } else {
      return licensee;
    }
  }

  /**
   * @param aLicensee
   *          the licensee to set
   */
  public void setLicensee(String aLicensee) {
    this.licensee = aLicensee;
  }

  public Date getSupportEndDate() {
    return supportEndDate;
  }

  public void setSupportEndDate(Date aSupportEndDate) {
    this.supportEndDate = aSupportEndDate;
  }

  @Override
  public String toString() {
    // Always the v1 layout, so the support end date and the free-form licensee never appear here.
    return formatV1();
  }

  /**
   * Eleven fields ending in "_": v2, product code, "vl" or user count, "tb" or empty, generation
   * time, start, end, support end, remarks, licensee. A missing date becomes an empty field.
   */
  private String formatV2() {
    return String.format("v2|%d|%s|%s|%s|%s|%s|%s|%s|%s|_", getProductCode(),
        siteLicense ? "vl" : "" + getUserCount(), isTrial() ? "tb" : "", getGeneratedAt(), getStartDate() != null ? getDateFormat().format(getStartDate()) : "", getEndDate() != null
            ? getDateFormat().format(getEndDate()) : "",
        getSupportEndDate() != null ? getDateFormat().format(getSupportEndDate()) : "", getRemarks(), getLicensee());
  }

  /**
   * Eleven fields ending in "_": v1, product code, "sl" or user count, true/false, generation
   * time, start, end, remarks, name, company. Example start: "v1|7|5|false|...".
   */
  private String formatV1() {
    return String.format("v1|%d|%s|%b|%s|%s|%s|%s|%s|%s|_", getProductCode(), siteLicense ? "sl" : "" + getUserCount(), isTrial(), getGeneratedAt(),
        getStartDate() != null ? getDateFormat().format(getStartDate()) : "", getEndDate() != null
            ? getDateFormat().format(getEndDate()) : "", getRemarks(), getCustomerName(), getCustomerCompany());
  }

  /**
   * Nine fields with no version prefix: product code, a constant 0, user count, trial flag, name,
   * company, start, end and a fixed timestamp. parseV0 skips the 0 and ignores the last field.
   */
  private String formatV0() {
    return String.format("%d|%d|%d|%b|%s|%s|%s|%s|01.01.2000 00:00:00", getProductCode(), 0, getUserCount(), isTrial(), getCustomerName(), getCustomerCompany(), getStartDate() != null
        ? getDateFormat().format(getStartDate()) : "", getEndDate() != null ? getDateFormat().format(getEndDate()) : "");
  }

  protected static License2 parse3(String licenseKey) {
    // split drops trailing empty strings. The final non-empty field ("_" or the fixed timestamp)
    // keeps the count stable when the fields before it are empty. A "|" inside any value shifts
    // every later field.
    String[] dec = licenseKey.split("\\|");
    int licenseVersion = 0;
    // A key without a leading "v" is read as v0. An unreadable version such as "vx" is logged and
    // is then also handled as v0.
    if (dec.length > 0 && dec[0].startsWith("v")) {
      try {
        licenseVersion = Integer.parseInt(dec[0].substring(1));
      } catch (NumberFormatException e) {
        Logger.error(e, "Failed to read the version of the license file from {0}", dec[0]);
      }
    }

    // choose parse method by format
    if (0 == licenseVersion) {
      return parseV0(dec);
    }

    if (1 == licenseVersion) {
      return parseV1(dec);
    }

    if (2 == licenseVersion) {
      return parseV2(dec);
    }

    // Any version other than 0, 1 or 2 yields null.
    return null;
  }

  private static License2 parseV0(String[] dec) {
    License2 license = new License2();
    // Any other field count yields null. An empty key splits into one field, so it fails here too.
    if (dec.length != 9) {
      return null;
    }

    try {
      // product code is the first value
      license.setProductCode(Integer.valueOf(dec[0]));

      // the 2nd value is skipped

      // user count (int, 2)
      license.setUserCount(Integer.valueOf(dec[2]));
    } catch (NumberFormatException e) {
      Logger.error(e, "Number Formatting Issue");
      return null;
    }

    // timebomb (bool, 3)
    license.setTrial(dec[3].equals("true"));

    // customer name (string, 4)
    license.setCustomerName(dec[4]);

    // customer company (string, 5)
    license.setCustomerCompany(dec[5]);

    // Both dates are required. An empty or malformed field raises ParseException and rejects the
    // whole key.
    try {
      // start date (df.parse, 6)
      license.setStartDate(license.getDateFormat().parse(dec[6]));

      // end date (df.parse, 7)
      license.setEndDate(license.getDateFormat().parse(dec[7]));
    } catch (ParseException e) {
      Logger.error(e, "Date Formatting Issue");
      return null;
    }

    return license;
  }

  private static License2 parseV1(String[] dec) {
    License2 license = new License2();
    // The count includes the "v1" marker and the trailing "_" terminator, which is never read.
    if (dec.length != 11) {
      return null;
    }

    try {
      // product code is the 2nd (0 is format)
      license.setProductCode(Integer.valueOf(dec[1]));

      // user count (int, 2)
      if (dec[2].equals("sl")) {
        // Site licenses carry "sl" instead of a count, and userCount stays 0.
        license.setSiteLicense(true);
      } else {
        license.setSiteLicense(false);
        license.setUserCount(Integer.valueOf(dec[2]));
      }
    } catch (NumberFormatException e) {
      Logger.error(e, "Number Formatting Issue");
      return null;
    }

    // timebomb (bool, 3)
    license.setTrial(dec[3].equals("true"));

    // generation date
    license.setGeneratedAt(dec[4]);

    // Start and end dates are mandatory in this layout; an empty field rejects the key.
    try {
      // start date (df.parse, 5)
      license.setStartDate(license.getDateFormat().parse(dec[5]));

      // end date (df.parse, 6)
      license.setEndDate(license.getDateFormat().parse(dec[6]));
    } catch (ParseException e) {
      Logger.error(e, "Date Formatting Issue");
      return null;
    }

    // remarks
    license.setRemarks(dec[7]);

    // customer name (string, 8)
    license.setCustomerName(dec[8]);

    // customer company (string, 9)
    license.setCustomerCompany(dec[9]);

    return license;
  }

  private static License2 parseV2(String[] dec) {
    License2 license = new License2();
    // Same count as v1: the "v2" marker, nine values and the ignored "_" terminator.
    if (dec.length != 11) {
      return null;
    }

    try {
      // product code is the 2nd (0 is format)
      license.setProductCode(Integer.valueOf(dec[1]));

      // user count (int, 2)
      if (dec[2].equals("vl")) {
        // v2 marks site licenses with "vl", where v1 uses "sl".
        license.setSiteLicense(true);
      } else {
        license.setSiteLicense(false);
        license.setUserCount(Integer.valueOf(dec[2]));
      }
    } catch (NumberFormatException e) {
      Logger.error(e, "Number Formatting Issue");
      return null;
    }

    // timebomb (bool, 3)
    license.setTrial(dec[3].equals("true"));

    // generation date
    license.setGeneratedAt(dec[4]);

    // All three dates are mandatory here; an empty field rejects the key.
    try {
      // start date (df.parse, 5)
      license.setStartDate(license.getDateFormat().parse(dec[5]));

      // end date (df.parse, 6)
      license.setEndDate(license.getDateFormat().parse(dec[6]));

      // support end date (df.parse, 7)
      license.setSupportEndDate(license.getDateFormat().parse(dec[7]));
    } catch (ParseException e) {
      Logger.error(e, "Date Formatting Issue");
      return null;
    }

    // remarks
    license.setRemarks(dec[8]);

    // licensee (string, 9)
    license.setLicensee(dec[9]);

    return license;
  }

  public DateFormat getDateTimeFormat() {
    return dateTimeFormat;
  }

  /**
   * Sets the remarks of this license.
   *
   * @param remarks
   *          the remarks to set
   */
  public void setRemarks(String remarks) {
    this.remarks = remarks;
  }

  /**
   * Retrieves the remarks for this license.
   *
   * @return the remarks
   */
  public String getRemarks() {
    return remarks;
  }

  /**
   * Retrieves the date on which this license was generated, as a string in the
   * format ddMMYY/HH:mm:ss.SSS.
   *
   * @return the generation date
   */
  public String getGeneratedAt() {
    return generatedAt;
  }

  /**
   * @param generatedAt
   *          the generatedAt to set to, format ddMMYY/HH:mm:ss.SSS
   */
  public void setGeneratedAt(String generatedAt) {
    // Stored as given without a format check. It is emitted into the key text, so it must not
    // contain "|".
    this.generatedAt = generatedAt;
  }
}
