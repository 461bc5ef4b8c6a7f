package unnamed;

/**
 * Reordering these constants changes their ordinal() values and compareTo results.
 */
public enum LicenseType {
	NONCOMMERCIAL,
	TRIAL;
}
