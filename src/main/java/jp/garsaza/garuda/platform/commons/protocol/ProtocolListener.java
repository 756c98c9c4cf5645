package jp.garsaza.garuda.platform.commons.protocol;

/**
 * Told of a protocol error.
 */
public interface ProtocolListener
{
	public void protocolError(String message);
}
