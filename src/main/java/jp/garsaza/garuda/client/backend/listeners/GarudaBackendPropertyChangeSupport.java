package jp.garsaza.garuda.client.backend.listeners;

import java.beans.PropertyChangeSupport;

/**
 * Delivers the backend's property changes to its listeners.
 */
public class GarudaBackendPropertyChangeSupport extends PropertyChangeSupport {

	private static final long serialVersionUID = 1L;

	public GarudaBackendPropertyChangeSupport(Object source) {
		super(source);
	}
}
