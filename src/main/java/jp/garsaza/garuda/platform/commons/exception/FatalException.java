package jp.garsaza.garuda.platform.commons.exception;

/**
 * Unchecked exception for a configuration or environment error the program cannot go on from.
 */
public class FatalException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public FatalException(String message) {
		super(message);
	}

	public FatalException(Throwable cause) {
		super(cause);
	}
}
