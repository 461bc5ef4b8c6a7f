/*
 * Names file metadata fields and maps each one to its stored key through toString; for example,
 * NAME gives "filename" and SIZE gives "length".
 */
package unnamed;

public enum GridFsFileField {
	NAME, SIZE, TYPE, UPLOAD_DATE, MD5, ID;

	@Override
	public String toString() {
		if (this == NAME) {
			return "filename"; //$NON-NLS-1$
		}
		if (this == ID) {
			return "_id"; //$NON-NLS-1$
		}
		if (this == UPLOAD_DATE) {
			return "uploadDate"; //$NON-NLS-1$
		}
		if (this == SIZE) {
			return "length"; //$NON-NLS-1$
		}
		if (this == TYPE) {
			return "contentType"; //$NON-NLS-1$
		}
		if (this == MD5) {
			return "md5"; //$NON-NLS-1$
		}
		return super.toString();
	}
}
