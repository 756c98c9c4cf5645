/*
 * Checked exception for a protocol version mismatch, built with or without a message.
 */
package jp.garsaza.garuda.backend.protocol.exception;

public class ProtocolVersionMissmatchException extends Exception {

	public ProtocolVersionMissmatchException() {
		super();
	}

	public ProtocolVersionMissmatchException(final String message) {
		super(message);
	}
}
