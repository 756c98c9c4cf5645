/*
 * Checked exception for input that is not in the Garuda protocol, built with or without a message.
 */
package jp.garsaza.garuda.backend.protocol.exception;

public class NotAGarudaProtocolException extends Exception {

	public NotAGarudaProtocolException() {
		super();
	}

	public NotAGarudaProtocolException(final String message) {
		super(message);
	}
}
