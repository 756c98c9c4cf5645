package jp.garsaza.garuda.platform.commons.handler;

/**
 * Processes one received message.
 */
public interface Handler {
	public void handle();
}
