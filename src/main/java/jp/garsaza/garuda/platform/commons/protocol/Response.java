package jp.garsaza.garuda.platform.commons.protocol;

/**
 * Base of the responses: each carries a result text, "Success" or one of ProtocolResults.
 */
public abstract class Response extends ProtocolBase
{
	protected Response()
	{
		super();
	}

	protected Response(boolean fillHeader)
	{
		super(fillHeader);
	}

	public class ResponseBody extends ProtocolBody
	{
		public String result;
	}

	public ResponseBody createResponseBody()
	{
		return new ResponseBody();
	}

	public abstract String Result();

	public abstract void Result(String result);
}
