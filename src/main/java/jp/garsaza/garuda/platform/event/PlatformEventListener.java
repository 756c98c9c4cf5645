package jp.garsaza.garuda.platform.event;

/**
 * Receives the platform events whose type it accepts.
 */
public interface PlatformEventListener {
	public boolean accept(PlatformEventType type);

	public void fire(PlatformEvent event);
}
