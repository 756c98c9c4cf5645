/*
 * A value pair of file extension and format name. Equality and hashing cover both fields and
 * accept nulls through Objects, so the pair can be used as a set element or map key. The setters
 * change the hash, so an instance must not be changed while it sits in a hash-based collection.
 */
package jp.garsaza.garuda.platform.commons;

import java.util.Objects;

/**
 * A file extension with its format name, such as "csv" with "text/csv".
 */
public class FileFormat {
	private String fileExtension_ = null;
	private String fileFormat_ = null;

	/**
	 * Leaves both fields null. Two instances built this way are equal to each other.
	 */
	public FileFormat() {
	}

	public FileFormat(final String fileExtension, final String fileFormat) {
		this.fileExtension_ = fileExtension;
		this.fileFormat_ = fileFormat;
	}

	public String getFileExtension() {
		return fileExtension_;
	}
	public void setFileExtension(final String fileExtension) {
		this.fileExtension_ = fileExtension;
	}
	public String getFileFormat() {
		return fileFormat_;
	}
	public void setFileFormat(final String fileFormat) {
		this.fileFormat_ = fileFormat;
	}

	@Override
	public boolean equals(Object obj) {
		// Null is not an instance, so it gives false. A subclass instance with the same two fields
		// counts as equal.
		if (!(obj instanceof FileFormat)) {
			return false;
		}
		FileFormat other = (FileFormat) obj;
		return Objects.equals(fileExtension_, other.fileExtension_) && Objects.equals(fileFormat_, other.fileFormat_);
	}

	@Override
	public int hashCode() {
		return Objects.hash(fileExtension_, fileFormat_);
	}

	@Override
	public String toString() {
		// For example, "csv" with "text/csv" prints as FileFormat[extension=csv,format=text/csv].
		return "FileFormat[extension=" + fileExtension_ + ",format=" + fileFormat_ + "]";
	}
}
