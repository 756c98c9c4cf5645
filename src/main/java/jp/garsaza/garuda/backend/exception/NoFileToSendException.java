package jp.garsaza.garuda.backend.exception;

/**
 * This exception signals that there is no file to send.
 * 
 */
public class NoFileToSendException extends Exception {

}
