package jp.garsaza.garuda.backend.incomingHandler;

/**
 * The GarudaProtocolHandler is an interface which will be implemented by all
 * the protocol signature versions.
 * 
 */
public interface GarudaProtocolHandler {

	/**
	 * Each protocol version implements this entry point for raw incoming message strings.
	 */
	public void handleIncomingProtocol(String incoming);

}
