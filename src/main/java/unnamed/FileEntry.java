package unnamed;

import java.util.Date;

/**
 * One file of a GridFS bucket as listed in the view: its file document fields and its metadata.
 * Metadata that could not be read leaves the entry marked invalid, and the error text is shown in
 * place of the metadata.
 */
public class FileEntry {
	private final Object id;
	private String name;
	private long size;
	private Date uploadDate;
	private String md5;
	private String type;
	private DocumentNode metaData;
	private boolean metaDataInvalid = false;
	private String metaDataError;
	private boolean modified = false;

	public FileEntry(Object id, String name) {
		this.id = id;
		this.name = name;
	}

	public Object getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public Date getUploadDate() {
		return uploadDate;
	}

	public void setUploadDate(Date uploadDate) {
		this.uploadDate = uploadDate;
	}

	public String getMD5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public DocumentNode getMetaData() {
		return metaData;
	}

	public DocumentNode getMetadata() {
		return metaData;
	}

	public void setMetaData(DocumentNode metaData) {
		this.metaData = metaData;
	}

	public void setMetadataNode(DocumentNode metaData) {
		this.metaData = metaData;
	}

	public void setMetaDataInvalid(boolean invalid) {
		this.metaDataInvalid = invalid;
	}

	public void setMetaDataError(String error) {
		this.metaDataError = error;
	}

	public boolean hasMetadataText() {
		return metaDataInvalid;
	}

	public String getMetadataText() {
		return metaDataError;
	}

	public void setModified(boolean modified) {
		this.modified = modified;
	}
}
