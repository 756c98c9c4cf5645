package jp.garsaza.garuda.platform.commons.exception;

/**
 * Checked exception for a failed exchange with the core: a message that cannot be encoded or
 * decoded, or a failed connection.
 */
public class NetworkException extends Exception {

	private static final long serialVersionUID = 1L;

	public NetworkException(String message) {
		super(message);
	}

	public NetworkException(Throwable cause) {
		super(cause);
	}
}
