/*
 * Lists the fields a file search can filter on, including date and size bounds.
 */
package unnamed;

enum SearchField {

	FILE_NAME,
	ID,
	TYPE,
	UPLOADED_BEFORE,
	UPLOADED_AFTER,
	SMALLER,
	LARGER,
	MD5
}
