/*
 * Holds build metadata read from a JAR manifest's main attributes. loadAttributes keeps the
 * Attributes object and copies each known key into a field through its setter. A missing key
 * leaves that field at its default: -1 for the software id, null for the other references, 0 for
 * the version numbers. setLongVersionNumber stores the dotted string and also splits it into the
 * major, minor and patch ints. toString gives a short summary of the id, build time, JDK and
 * attribute count.
 */
package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.jar.Attributes;

import org.pmw.tinylog.Logger;

public class BuildInfo {

    /**
     * -1 means no SoftwareId attribute has been loaded.
     */
    private int softwareId = -1;
    private Date buildTime = null;
    private String buildJdk = null;
    private Attributes attributes = null;
    private String buildCommit = null;
    private String buildCommitAbbrev = null;
    private String buildTag = null;

    private int majorVersion;
    private int minorVersion;
    private int patchVersion;
    private String longVersionNumber;

    public void setSoftwareId(int softwareId) {
        this.softwareId = softwareId;
    }

    public int getSoftwareId() {
        return softwareId;
    }

    public void setBuildTime(Date buildTime) {
        this.buildTime = buildTime;
    }

    public Date getBuildTime() {
        return buildTime;
    }

    public void setBuildJdk(String buildJdk) {
        this.buildJdk = buildJdk;
    }

    public String getBuildJdk() {
        return buildJdk;
    }

    public String getBuildCommit() {
        return buildCommit;
    }

    public void setBuildCommit(String buildCommit) {
        this.buildCommit = buildCommit;
    }

    public String getBuildCommitAbbrev() {
        return buildCommitAbbrev;
    }

    public void setBuildCommitAbbrev(String commitAbbrev) {
        this.buildCommitAbbrev = commitAbbrev;
    }

    public String getBuildTag() {
        return buildTag;
    }

    public void setBuildTag(String tag) {
        this.buildTag = tag;
    }

    public void setLongVersionNumber(String longVersionNumber) {
        this.longVersionNumber = longVersionNumber;
        String[] split = longVersionNumber.split("\\.");
        if (split.length == 3) {
            try {
                majorVersion = Integer.valueOf(split[0]);
                minorVersion = Integer.valueOf(split[1]);
                patchVersion = Integer.valueOf(split[2]);
            } catch (NumberFormatException e) {
            }
        }
    }

    public int getMajorVersion() {
        return majorVersion;
    }

    public int getMinorVersion() {
        return minorVersion;
    }

    public int getPatchVersion() {
        return patchVersion;
    }

    public String getLongVersionNumber() {
        return longVersionNumber;
    }

    @Override
    public String toString() {
        // The count is 0 when loadAttributes was never called.
        return String.format(" SoftwareID: %d%n BuildTime %tc%n BuildJdk %s%n (%d attributes)",
                getSoftwareId(), getBuildTime(), getBuildJdk(), (null == attributes ? 0 : attributes.size()));
    }

    public void loadAttributes(Attributes attr) {
        // Stored first, so getAttributes returns the map even if a later step throws.
        attributes = attr;

        String value;

        value = attr.getValue("SoftwareId");
        if (null != value) {
            // A non-numeric SoftwareId throws NumberFormatException, which is not caught here, so
            // the keys after it are not read.
            setSoftwareId(Integer.valueOf(value));
        }

        value = attr.getValue("Build-Time");
        if (null != value) {
            try {
                // Expects year-month-day, then hour:minute. On a parse error the error is logged
                // and buildTime keeps its previous value.
                setBuildTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(value));
            } catch (ParseException e) {
                Logger.error(e, "Date Formatting Issue");
            }
        }

        value = attr.getValue("Build-Jdk");
        if (null != value) {
            setBuildJdk(value);
        }

        value = attr.getValue("BuildTag");
        if (null != value) {
            setBuildTag(value);
        }

        value = attr.getValue("BuildCommit");
        if (null != value) {
            setBuildCommit(value);
        }

        value = attr.getValue("BuildCommitAbbrev");
        if (null != value) {
            setBuildCommitAbbrev(value);
        }

        value = attr.getValue("LongVersionNumber");
        if (null != value) {
            // Parsed last. A malformed version string only leaves the version ints unchanged and
            // does not affect the other fields.
            setLongVersionNumber(value);
        }
    }

    public Attributes getAttributes() {
        return attributes;
    }
}
