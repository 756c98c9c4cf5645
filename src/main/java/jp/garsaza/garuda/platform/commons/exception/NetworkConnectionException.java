package jp.garsaza.garuda.platform.commons.exception;

/**
 * The connection to the core could not be made, a read failed, or the core closed it.
 */
public class NetworkConnectionException extends NetworkException {

	private static final long serialVersionUID = 1L;

	public NetworkConnectionException(String message) {
		super(message);
	}

	public NetworkConnectionException(Throwable cause) {
		super(cause);
	}
}
