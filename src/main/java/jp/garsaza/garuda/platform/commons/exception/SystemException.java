package jp.garsaza.garuda.platform.commons.exception;

/**
 * Checked exception for a failure of the local system: files, processes, XML and images.
 */
public class SystemException extends Exception {

	private static final long serialVersionUID = 1L;

	public SystemException(String message) {
		super(message);
	}

	public SystemException(Throwable cause) {
		super(cause);
	}

	public SystemException(String message, Throwable cause) {
		super(message, cause);
	}
}
