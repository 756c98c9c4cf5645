package jp.garsaza.garuda.client.backend;

/**
 * Thrown when the backend is used before initialize() has activated the software.
 */
public class BackendNotInitializedException extends Exception {

	private static final long serialVersionUID = 1L;

	public BackendNotInitializedException() {
		super("Backend is not initialized.");
	}
}
