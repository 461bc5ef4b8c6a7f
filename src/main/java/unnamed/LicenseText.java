/*
 * Builds a printable license block: a dashed header, then the customer name, company and license
 * period when a license object is given, then the serial key wrapped between hash signs in lines
 * of at most 70 characters, closed by a dashed footer.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LicenseText {
	
	public static String toLicenseText(License2 l) {

		final String licenseString = l.getSerialNumber();
		return formatLicense(l, licenseString);
	}

	public static String formatLicense(License2 l, final String licenseString) {

		final String lineEnd = System.lineSeparator();

		final StringBuilder licenseText = new StringBuilder();
		licenseText.append("---");
		licenseText.append(lineEnd);
		licenseText.append("Software License Details");
		licenseText.append(lineEnd);
		// A null license or a null key string only omits that section; the header and footer are
		// still written.
		if (null != l) {
			final SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
			licenseText.append(String.format(" Customer Name: %s%n Company: %s%n License Period: %s - %s", 
					l.getCustomerName(), l.getCustomerCompany(),
					(l.getStartDate() != null) ? sdf.format(l.getStartDate()) : "-",
					(l.getEndDate() != null) ? sdf.format(l.getEndDate()) : "-"));
		}
		licenseText.append(lineEnd);
		licenseText.append(lineEnd);
		if (null != licenseString) {
			final String key = extractKey(licenseString);
			final String signedKey = "#" + key + "#";
			// Each match takes up to 70 characters, so a 150-character signed key becomes lines of
			// 70, 70 and 10 characters.
			final Pattern regex = Pattern.compile(".{1,70}");
			final Matcher regexMatcher = regex.matcher(signedKey);
			final StringBuilder sb = new StringBuilder();
			while (regexMatcher.find()) {
				sb.append(signedKey.substring(regexMatcher.start(), regexMatcher.end())).append(lineEnd);
			}
			licenseText.append(sb.toString());
		}
		licenseText.append("---");
		licenseText.append(lineEnd);
		return licenseText.toString();
	}
	
	/* I just remove any special characters, which include the seperator "-".
	 * 
	 */
	static String sanitize(final String key) {
		return key.replaceAll("[^0-9a-zA-Z/=+\\\\]","");
	}	
	
	public static String extractKey(final String licenseString) {
		// With three or more parts the second-to-last is used, so "a#KEY#b" gives KEY; with two
		// parts the last is used, so "a#KEY" gives KEY; otherwise the whole string is kept.
		final String[] splittedContent = licenseString.split("#");
		String key = licenseString;
		if (splittedContent.length > 2) {
			key = splittedContent[splittedContent.length - 2];
		} else if (splittedContent.length == 2) {
			key = splittedContent[splittedContent.length - 1];
		}
		key = sanitize(key);
		return key;
	}
}
