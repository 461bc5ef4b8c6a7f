/*
 * Checks that server version strings have the form major.minor.rest and compares their major and
 * minor numbers against a required minimum.
 */
package unnamed;

import com.google.common.base.Splitter;

import java.util.List;
import java.util.regex.Pattern;

public class VersionUtils {
    /**
     * Needs two numeric parts and at least one more character after the second dot: "3.6.2"
     * matches, "4.0" does not.
     */
    public static final Pattern VERSION_PATTERN = Pattern.compile("\\d+\\.\\d+\\..+");

    public static boolean matchesVersion(String serverVersion) {
        if(serverVersion == null)
            return false;

        return VERSION_PATTERN.matcher(serverVersion).matches();
    }

    public static boolean isVersionAtLeast(String actualVersion, int expectedMajor, int expectedMinor) {
        if(actualVersion == null)
            return false;

        List<String > parts = Splitter.on('.').trimResults().splitToList(actualVersion);
        // Just assume the number format is correct
        int actualMajor = Integer.parseInt(parts.get(0));
        int actualMinor = Integer.parseInt(parts.get(1));

        // Example: "4.2.1" meets 4.0 and "3.6.8" does not; a string with no dot makes parts.get(1)
        // throw.
        return (actualMajor > expectedMajor || (actualMajor == expectedMajor && actualMinor >= expectedMinor));
    }
}
