/*
 * Checked exception whose single constructor passes its message to Exception.
 */
package jp.garsaza.garuda.platform.commons.net;

public class GarudaConnectionNotInitializedException extends Exception{
	public GarudaConnectionNotInitializedException(String message){
		super(message);
	}
}
