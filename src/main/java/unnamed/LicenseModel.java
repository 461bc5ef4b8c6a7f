package unnamed;

/**
 * The license model picked in the first-run LicenseDialog.
 * Reordering these constants changes their ordinal() values and compareTo results.
 */
public enum LicenseModel {
	NONCOMMERCIAL,
	TRIAL;
}
