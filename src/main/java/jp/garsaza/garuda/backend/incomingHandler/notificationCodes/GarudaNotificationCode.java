package jp.garsaza.garuda.backend.incomingHandler.notificationCodes;

/**
 * The notification types the core sends to a gadget.
 */
public enum GarudaNotificationCode {

	NC602("602"), // bring gadget to front
	NC603("603"), // error on core
	NC604("604") // terminate gadget
	;

	public final String id;

	GarudaNotificationCode(final String id) {
		this.id = id;
	}
}
