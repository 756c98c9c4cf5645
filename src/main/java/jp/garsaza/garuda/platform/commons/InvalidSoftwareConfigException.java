/*
 * Checked exception that carries the message raised when software settings fail validation.
 */
package jp.garsaza.garuda.platform.commons;

public class InvalidSoftwareConfigException extends Exception {
	public InvalidSoftwareConfigException(final String str) {
		super(str);
	}
}
