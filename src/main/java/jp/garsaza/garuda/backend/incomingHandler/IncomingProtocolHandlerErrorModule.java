package jp.garsaza.garuda.backend.incomingHandler;

import java.util.HashSet;
import java.util.Set;

import jp.garsaza.garuda.backend.incomingHandler.garudaActionListeners.GarudaErrorActionListener;
import jp.garsaza.garuda.backend.protocol.ProtocolStructure;

/**
 * This class contains the mechanism to add Error listeners and also to fire
 * these listeners.
 * 
 * Modules which find that they are throwing an error should call this module to
 * fire the listeners. Two types of call functions are exposed. One to be called
 * by any module other then the Request Module and another list of functions to
 * be called by the Request Handler Module.
 * 
 */
abstract class IncomingProtocolHandlerErrorModule {

	/**
	 * Held by reference and shared with sibling modules. Adding or removing here changes what
	 * every module sharing the set notifies.
	 */
	protected Set<GarudaErrorActionListener> errorActionListeners;

	/**
	 * Null is rejected here, so the null checks below matter only if a subclass later sets the
	 * field to null.
	 */
	public IncomingProtocolHandlerErrorModule(
			Set<GarudaErrorActionListener> errorActionListeners) {
		if (errorActionListeners == null) {
			throw new IllegalArgumentException(
					"Error Listeners Container cannot be null.");
		}
		this.errorActionListeners = errorActionListeners;
	}

	protected abstract void handleIncomingProtocol(ProtocolStructure incoming);

	/**
	 * This method should be called by modules other then the requests handler
	 * modules.
	 * 
	 * @param error
	 *            The error message string to be fired to the listeners
	 */
	public void fireErrorListeners(final String error) {
		if (errorActionListeners == null) {
			return;
		}
		// Each listener runs on its own new thread, so this returns before the listeners finish,
		// and they run in no fixed order. Changing the set from another thread during this loop
		// can throw ConcurrentModificationException.
		for (final GarudaErrorActionListener errorListener : errorActionListeners) {
			new Thread() {
				public void run() {
					errorListener.garudaBackendErrorDetected(error);
				};
			}.start();
		}
	}

	/**
	 * To be called by the Request Protocol Handler Module only
	 */
	public void fireIncomingErrorListeners(final String error,
			final String errorCode, final Class relatedClass,
			final String gadgetId, final String gadgetName) {
		if (errorActionListeners == null) {
			return;
		}
		// Same threading as fireErrorListeners. The gadget id and name may be null when this is
		// called for an incomplete request.
		for (final GarudaErrorActionListener errorListener : errorActionListeners) {
			new Thread() {
				public void run() {
					errorListener.garudaIncomingMessageErrorDetected(error,
							relatedClass, gadgetId, gadgetName);
				};
			}.start();
		}
	}

	/**
	 * This method can be called for errors where no gadgetId and gadgetName
	 * are available.
	 * 
	 * @param error
	 *            The error string
	 * @param errorCode
	 *            The error code
	 * @param relatedClass
	 *            The related protocol class.
	 */
	public void fireIncomingErrorListeners(final String error,
			final String errorCode, final Class relatedClass) {
		if (errorActionListeners == null) {
			return;
		}
		// Overload for callers that have no gadget details; listeners receive the shorter
		// callback.
		for (final GarudaErrorActionListener errorListener : errorActionListeners) {
			new Thread() {
				public void run() {
					errorListener.garudaIncomingMessageErrorDetected(error,
							relatedClass);
				};
			}.start();
		}
	}

	/**
	 * Add an Error Listener to catch all the error messages in the system
	 * 
	 * @param listener
	 *            The listener reference
	 * @return whether the addition was successful.
	 */
	public boolean addGarudaErrorActionListener(
			GarudaErrorActionListener listener) {
		if (listener == null) {
			return false;
		}
		if (errorActionListeners == null) {
			errorActionListeners = new HashSet<GarudaErrorActionListener>();
		}
		// Returns false for a listener already present, because the container is a set.
		return errorActionListeners.add(listener);
	}

	/**
	 * 
	 * @param listener
	 *            The listener reference
	 * @return Whether the listener was removed
	 */
	public boolean removeGarudaErrorActionListener(
			GarudaErrorActionListener listener) {
		if (listener == null || errorActionListeners == null) {
			return false;
		}
		return errorActionListeners.remove(listener);
	}
}
