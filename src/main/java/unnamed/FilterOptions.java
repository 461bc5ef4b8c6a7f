/*
 * Holds boolean search flags as public fields, each false until a caller sets it.
 */
package unnamed;

public class FilterOptions {

	public boolean caseSensitive = false;
	public boolean wholeWord = false;
	public boolean includeSubfolders = false;
	public boolean includeHidden = false;

	public boolean searchArchives = false;
	public boolean followLinks = false;
}
