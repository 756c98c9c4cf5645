package jp.garsaza.garuda.client.backend.listeners;

import java.beans.PropertyChangeEvent;

/**
 * A backend event with up to two values: valueOne in the old-value slot, valueTwo in the
 * new-value slot.
 */
public class GarudaBackendPropertyChangeEvent extends PropertyChangeEvent {

	private static final long serialVersionUID = 1L;

	public GarudaBackendPropertyChangeEvent(Object source, String propertyName, Object valueOne, Object valueTwo) {
		super(source, propertyName, valueOne, valueTwo);
	}
}
