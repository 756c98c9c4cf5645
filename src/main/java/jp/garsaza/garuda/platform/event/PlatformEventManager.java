/*
 * Process-wide dispatcher: fireEvent asks each registered listener, in the order added, whether it
 * accepts the event's type.
 */
package jp.garsaza.garuda.platform.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each event to the listeners that accept its type, on the caller's thread.
 */
public class PlatformEventManager {

	private static final PlatformEventManager instance_ = new PlatformEventManager();

	/**
	 * Copy-on-write, so a listener added during fireEvent misses the current event; a listener
	 * added twice fires twice.
	 */
	private final List<PlatformEventListener> listeners_ = new CopyOnWriteArrayList<PlatformEventListener>();

	public static PlatformEventManager getInstance() {
		return instance_;
	}

	public void addListener(PlatformEventListener listener) {
		listeners_.add(listener);
	}

	public void fireEvent(PlatformEvent event) {
		for (PlatformEventListener listener : listeners_) {
			if (listener.accept(event.getType())) {
				listener.fire(event);
			}
		}
	}
}
