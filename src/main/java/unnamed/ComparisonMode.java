package unnamed;

/**
 * How a node matched when two documents are compared.
 */
public enum ComparisonMode {
	IDENTICAL,
	SOURCE_ONLY_TARGET_SIDE,
	TARGET_ONLY_SOURCE_SIDE
}
