/*
 * Request base; both constructors pass straight to ProtocolBase's header handling.
 */
package jp.garsaza.garuda.platform.commons.protocol;

/**
 * Base of the requests.
 */
public abstract class Request extends ProtocolBase
{
	protected Request()
	{
		super();
	}

	protected Request(boolean fillHeader)
	{
		super(fillHeader);
	}
}
