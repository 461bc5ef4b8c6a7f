/*
 * The two output modes a formatter can be set to.
 */
package unnamed;

public enum OutputMode {
	PORTABLE,
	READABLE;
}
