package jp.garsaza.garuda.platform.commons.protocol;

/**
 * Base of every message: a header naming the message class, written and read by JSONIC from the
 * public fields.
 */
public abstract class ProtocolBase
{
	public Header header;

	/**
	 * Leaves the header null, for decoding.
	 */
	protected ProtocolBase()
	{
	}

	/**
	 * @param fillHeader true to set the header id to this class's simple name
	 */
	protected ProtocolBase(boolean fillHeader)
	{
		if (fillHeader) {
			header = new Header();
			header.id = getClass().getSimpleName();
		}
	}

	public static class Header
	{
		public String id;

		@Override
		public String toString()
		{
			return "header : { id : " + id + " } ";
		}
	}
}
